package app.helper

/** Default settings object; making one has no effect. */
class Defaults
