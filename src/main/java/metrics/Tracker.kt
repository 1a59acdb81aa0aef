package metrics

/**
 * Tracks the loader's metrics.
 */
class Tracker
