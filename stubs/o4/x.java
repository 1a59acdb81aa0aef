package o4;

import java.util.concurrent.Future;

/** Stand-in for a listenable future (R8-named), as cancelled by its owner. */
public interface x extends Future<Object> {}
