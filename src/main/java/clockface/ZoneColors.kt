package clockface

/** Colours of one session zone on the dial: active arc gradient, idle ring and label text. */
data class ZoneColors(
    val gradientStart: Int,
    val gradientEnd: Int,
    val ringColor: Int,
    val textColor: Int,
)
