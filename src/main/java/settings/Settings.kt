package settings

/** Crash reporting settings. */
class Settings
