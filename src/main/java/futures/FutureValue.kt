package futures

import java.util.concurrent.Future

/** A future whose value is any object. */
interface FutureValue : Future<Any?>
