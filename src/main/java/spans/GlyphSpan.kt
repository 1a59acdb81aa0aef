package spans

/** Marks text drawn as one glyph, which is deleted whole. */
open class GlyphSpan
