package scheduling

/**
 * Decides when queued fetches run.
 */
interface FetchScheduler
