/*
 * Dispatches on kind to run one of several small operations: applying a preference edit, comparing
 * versions, deciding whether preference keys still need migrating, and verifying a purchase over
 * HTTP, either directly against the Google Play Developer API or through the IAPKit endpoint.
 * state carries the input and block carries a function or comparison value whose type depends on
 * kind. The HTTP branches get their HttpURLConnection from block and disconnect it in finally.
 * Failures surface as exceptions: IllegalArgumentException for missing input, and
 * PurchaseVerificationFailed, NetworkError or VerificationError for response or transport
 * problems.
 */
package app.purchase

import androidx.datastore.preferences.core.MutablePreferences
import c0.d_2
import c0.g0_2
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import f0.j_2
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.jvm.functions.Function1
import mapping.VerificationResultMapper
import openiap.GoogleValidationResponse
import openiap.IapKitVerificationProps
import openiap.IapStore
import openiap.NetworkError
import openiap.OpenIapLog
import openiap.PurchaseVerificationFailed
import openiap.VerificationError
import openiap.VerifyPurchaseProps
import util.JsonUtils

/**
 * state and block are untyped and cast per branch, so a pair that does not match the kind fails
 * with a cast exception.
 */
class VerifyPurchaseCoroutine(val kind: Int,
    val state: Any?=null,
    val block:Any?=null) {
    fun invokeSuspend(t: Any?): Any?{
        return when(kind){
            0 -> {
                (block as Function1<MutablePreferences, Unit>).invoke(state as MutablePreferences)
                Unit
            }
            1 ->  {
                // True when the current state holds data whose version is not newer than the given state's
                val current = state as g0_2
                // A state that is not d_2 never counts; for d_2 with a = 3 against a given a = 5
                // the result is true, and against 2 it is false.
                current is d_2 && current.a <= (block as g0_2).a
            }
            2-> {
                val keyNames = (state as MutablePreferences).asMap().keys.map {
                    it.name
                }
                // True when all keys are requested or one requested key is not stored yet
                (block as Set<String>).let { keysToMigrate ->
                    if (keysToMigrate === j_2.a){
                        true
                    }else{
                        // For requested {"a","b"} with stored keys {"a"}, "b" is missing so the
                        // result is true; an empty requested set gives false.
                        keysToMigrate.any { it !in keyNames }
                    }
                }
            }
            3 -> {
                val request = (state!! as VerifyPurchaseProps).google
                val packageName = request.packageName
                val purchaseToken = request.purchaseToken
                val accessToken = request.accessToken
                val typeParam = request.isSub
                // Checked before any connection is opened, so blank input never reaches the
                // network; productId is not checked.
                if (packageName.isBlank() || purchaseToken.isBlank() || accessToken.isBlank()) {
                    throw IllegalArgumentException("Google Play validation requires packageName, purchaseToken, and accessToken")
                }
                val productId = request.productId
                // isSub may be null; only true selects subscriptions, so null and false both use
                // products.
                val collection = if ((typeParam == true)) "subscriptions" else "products"
                val encodedPackageName = JsonUtils.encode(packageName)
                val encodedProductId = JsonUtils.encode(productId)
                val encodedPurchaseToken = JsonUtils.encode(purchaseToken)
                val urlString = "https://androidpublisher.googleapis.com/androidpublisher/v3/applications/$encodedPackageName/purchases/$collection/$encodedProductId/tokens/$encodedPurchaseToken"
                // Headers must be set here, before responseCode sends the request.
                val connection = (block as Function1<String, HttpURLConnection>).invoke(urlString)
                    .apply {
                        requestMethod = "GET"
                        setRequestProperty("Content-Type", "application/json")
                        setRequestProperty("Authorization", "Bearer $accessToken")
                    }
                return try {
                    val responseCode = connection.responseCode
                    // Non-2xx bodies come from errorStream, which can be null, so the text falls
                    // back to an empty string.
                    val stream = if (responseCode in 200..299) {
                        connection.inputStream
                    } else {
                        connection.errorStream
                    }
                    val rawResponse =
                        stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?:"";
                    if (responseCode !in 200..299) {
                        OpenIapLog.error("verifyPurchase failed (HTTP $responseCode): $rawResponse", "OpenIapModule");
                        throw PurchaseVerificationFailed;
                    }
                    // A malformed body becomes PurchaseVerificationFailed; Gson returns null for
                    // an empty body, which the next check handles.
                    val googleResponse:GoogleValidationResponse?=try {
                        JsonUtils.gson.fromJson(rawResponse, GoogleValidationResponse::class.java)
                    }catch (e: JsonParseException){
                        OpenIapLog.error("Failed to parse purchase verification response: ${e.message}", "OpenIapModule");
                        throw PurchaseVerificationFailed;
                    }
                    if (googleResponse==null){
                        throw PurchaseVerificationFailed;
                    }
                    googleResponse.toResult(productId, typeParam == true)
                }catch (e: IOException) {
                    OpenIapLog.error("Network error during purchase verification: ${e.message}", "OpenIapModule");
                    throw NetworkError;
                }
                finally {
                    connection.disconnect()
                }
            }
            4 -> {
                val p0 = state as IapKitVerificationProps;
                val payload = p0.google
                    ?: throw IllegalArgumentException("IAPKit verification on Android requires google payload");
                val storePlatform = IapStore.Google
                val jsonStore = JsonUtils.gson
                val purchaseToken = payload.purchaseToken;
                if (purchaseToken.isBlank()) {
                    throw IllegalArgumentException("IAPKit Google verification requires purchaseToken");
                }
                // linkedMapOf keeps insertion order, so the JSON lists store before purchaseToken.
                val body = linkedMapOf(
                    Pair("store", "google"),
                    Pair("purchaseToken", purchaseToken)
                )


                val connection = (block as Function1<String, HttpURLConnection>).invoke("https://kit.openiap.dev/v1/purchase/verify");
                connection.apply {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    // A null or blank apiKey sends no Authorization header at all rather than an
                    // empty bearer.
                    val authToken = p0.apiKey?.takeIf { it.isNotBlank() } ?: ""
                    if (authToken.isNotBlank()) {
                        setRequestProperty("Authorization", "Bearer $authToken")
                    }
                };
                return try {
                    val payloadJson = jsonStore.toJson(body);
                    // The body must be written before responseCode is read, since reading it sends
                    // the request.
                    connection.outputStream.use { output ->
                        output.write(payloadJson.toByteArray(Charsets.UTF_8))
                    }
                    val responseCode = connection.responseCode;
                    val stream = if (responseCode in 200..299) {
                        connection.inputStream
                    } else {
                        connection.errorStream
                    };
                    val rawResponse =
                        stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: "";
                    if (responseCode !in 200..299) {
                        OpenIapLog.error("verifyPurchaseWithProvider failed (HTTP $responseCode) [$storePlatform]", "OpenIapModule");
                        // Takes the message from the JSON error body; a parse failure or null
                        // result falls back to a code-only text such as "HTTP 401".
                        val message = try {
                            val parsedError: Map<String, Any?> =
                                jsonStore.fromJson(rawResponse, object : TypeToken<Map<String, Any?>>() {}.type)
                            JsonUtils.errorMessage(parsedError)
                                ?: "HTTP $responseCode"
                        } catch (e: Exception) {
                            "HTTP $responseCode"
                        };
                        throw VerificationError(message)
                    }
                    try {
                        val map: Map<String, Any?> =
                            jsonStore.fromJson(rawResponse, object : TypeToken<Map<String, Any?>>() {}.type);
                        val mappedMap = map.toMutableMap()
                        // Normalizes a string state, so "SOME_STATE" becomes "some-state";
                        // Locale.ROOT keeps lowercasing independent of the device locale.
                        val normalizedState = mappedMap["state"] as? String
                        if (normalizedState != null) {
                            mappedMap["state"] =
                                normalizedState.lowercase(Locale.ROOT).replace("_", "-")
                        }
                        // A missing or null store defaults to google, matching the request body.
                        if (mappedMap["store"] == null) {
                            mappedMap["store"] = "google"
                        }
                        VerificationResultMapper.fromMap(mappedMap);
                    } catch (e: Exception) {
                        OpenIapLog.error("Failed to parse IAPKit verification response: ${e.message}", "OpenIapModule");
                        throw VerificationError("Failed to parse response");
                    }
                } catch (e: IOException) {
                    // Unlike the direct Google branch, IOException here becomes VerificationError
                    // carrying the exception message.
                    OpenIapLog.error("Network error during IAPKit verification: ${e.message}", "OpenIapModule");
                    throw VerificationError("Network error: ${e.message}");
                } finally {
                    connection.disconnect()
                }
            }
            // This branch always fails
            else -> throw NullPointerException();
        }
    }
}
