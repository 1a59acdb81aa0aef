package N

/**
 * One command of SVG path data: its letter and the numbers that follow it.
 */
class PathSegment(val type: Char, val params: FloatArray) {
    /**
     * A copy with its own numbers array.
     */
    constructor(other: PathSegment) : this(other.type, other.params.copyOf())
}
