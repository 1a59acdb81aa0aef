package work

/** A unit of work handed to a helper. */
interface Job
