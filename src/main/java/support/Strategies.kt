package support

import strategy.ThreadStrategy

/**
 * The strategy used for type 0 and for any unknown type.
 */
class DefaultStrategy : ThreadStrategy

/**
 * The strategy used for type 1.
 */
class SecondaryStrategy : ThreadStrategy
