package strings

object Formatting {
    /**
     * Replaces each "%s" in [template] with the next argument in order; arguments left over are
     * appended in square brackets, and a null template or argument reads "null".
     */
    @JvmStatic
    fun lenientFormat(template: String?, vararg args: Any?): String {
        val text = template.toString()
        val builder = StringBuilder(text.length + 16 * args.size)
        var start = 0
        var argIndex = 0
        while (argIndex < args.size) {
            val placeholder = text.indexOf("%s", start)
            if (placeholder == -1) break
            builder.append(text, start, placeholder).append(args[argIndex++].toString())
            start = placeholder + 2
        }
        builder.append(text, start, text.length)
        if (argIndex < args.size) {
            builder.append(" [").append(args[argIndex++].toString())
            while (argIndex < args.size) {
                builder.append(", ").append(args[argIndex++].toString())
            }
            builder.append(']')
        }
        return builder.toString()
    }
}
