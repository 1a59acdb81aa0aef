/*
 * Concrete error handler that takes all of its behavior unchanged from BaseErrorHandler.
 */
package net.quavotia;

public final class DefaultErrorHandler extends handling.BaseErrorHandler {}
