package records

/** A record kept by the report store. */
interface Record
