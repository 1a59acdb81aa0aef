// Stand-in for React Native's trace section handle (com.facebook.react.internal.SystraceSection).
package com.facebook.react.internal

/**
 * A handle that TraceUtils.closeQuietly closes: the closeable or executor kinds implement it.
 */
interface SystraceSection
