package text

import android.text.SpannableStringBuilder

/** Text that carries spans of its own. */
open class RichText(source: CharSequence) : SpannableStringBuilder(source)
