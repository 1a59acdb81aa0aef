package clockface

/** A point on the clock face, in bitmap pixels. */
data class Vec2(val x: Float, val y: Float)
