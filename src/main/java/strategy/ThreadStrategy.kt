package strategy

/**
 * A strategy picked by type through TraceUtils.createStrategy.
 */
interface ThreadStrategy
