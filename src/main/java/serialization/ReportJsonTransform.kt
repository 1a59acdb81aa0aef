package serialization

import model.CrashlyticsReport
import org.json.JSONObject

/** Turns crash reports into their JSON form. */
object ReportJsonTransform {
    @JvmField
    val jsonEncoder = JsonEncoder()

    /** Writes a report's fields under their names; null values are left out. */
    class JsonEncoder {
        fun encode(report: CrashlyticsReport): String =
            JSONObject()
                .put("sdkVersion", report.sdkVersion)
                .put("gmpAppId", report.gmpAppId)
                .put("platform", report.platform)
                .put("installationUuid", report.installationUuid)
                .putOpt("buildVersion", report.buildVersion)
                .putOpt("displayVersion", report.displayVersion)
                .toString()
    }
}
