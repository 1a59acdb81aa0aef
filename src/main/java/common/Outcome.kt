package common

/** The outcome of a finished operation. */
interface Outcome
