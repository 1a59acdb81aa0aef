package handling;

/**
 * Base of the error handlers; a handler that adds nothing behaves as this one.
 */
public abstract class BaseErrorHandler {}
