package typeimpl

import types.KTypeBase

/**
 * A type expression that stands for another one, [original].
 */
class DelegatingExpr(val original: KTypeBase) : KTypeBase
