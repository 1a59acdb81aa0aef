package errors

/** Thrown when a value matches none of the branches meant to cover every case. */
class UnmatchedBranchException : RuntimeException()
