package reports

import java.io.File

/** A crash report handed to the transport, with the file it was read from. */
class QueuedReport(
    @JvmField val reportId: String,
    @JvmField val reportFile: File,
)
