package display

/** Size class of a placed widget, picked from its min width/height options. */
enum class WidgetSize { LARGE, SLIM, SMALL }
