package v2

/**
 * Marks a declaration that native code reaches by name, so shrinking must keep it.
 */
annotation class DoNotStrip

/**
 * Marks a declaration kept as it is for native callers.
 */
annotation class Preserve

/**
 * Marks a declaration bound to native code.
 */
annotation class NativeBinding
