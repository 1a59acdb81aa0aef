package types

/**
 * A type expression.
 */
interface KTypeBase
