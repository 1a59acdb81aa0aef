package model

/** A crash report as sent: the SDK and app it comes from, and the installation it was made on. */
class CrashlyticsReport(
    val sdkVersion: String,
    val gmpAppId: String,
    val platform: Int,
    val installationUuid: String,
    val buildVersion: String?,
    val displayVersion: String?,
)
