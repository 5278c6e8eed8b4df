/*
 * Builds the header map sent with network requests: device model, OS release, a device id, app
 * version, SIM carrier name, platform and push token, plus four location headers when a stored
 * last location has a timestamp. buildHeaders collects the fixed entries, merges in
 * buildLocationParams and then passes every value through toHeaderValue. Header names come from
 * the HeaderKey labels.
 */
package com.sysazo.local.sharecycle.domain.network

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.sysazo.local.sharecycle.usecase.DeviceIdUseCase
import com.sysazo.local.sharecycle.util.PushToken
import com.sysazo.local.sharecycle.util.TimeFormat
import com.sysazo.local.sharecycle.util.DateFormatKt.formatDate
import com.sysazo.location.LastLocationStore
import java.util.Date

class DeviceHeaderProvider(private val context: Context,
                           private val uuidUseCase: DeviceIdUseCase) {

  /**
   * Every source is read again on each call, so each call returns a new map.
   */
  fun buildHeaders(): Map<String, String> {
    val headers = mutableMapOf(
        HeaderKey.DEVICE_MODEL.label to Build.MODEL,
        HeaderKey.OS_VERSION.label to Build.VERSION.RELEASE,
        HeaderKey.UUID.label to uuidUseCase.getUuid(context),
        HeaderKey.APP_VERSION.label to "1.2.0",
        HeaderKey.CARRIER.label to getCarrierName(),
        HeaderKey.PLATFORM.label to "android",
        HeaderKey.FCM_TOKEN.label to PushToken.getToken())

    // The location entries are merged after the fixed ones, and since their keys differ from the
    // fixed keys, nothing is overwritten.
    headers.putAll(buildLocationParams())

    // Sanitizing runs last so that the merged location values are covered too.
    return headers.mapValues { toHeaderValue(it.value) }
  }

  // HTTP clients (OkHttp, Android's HttpURLConnection) refuse control and non-ASCII characters in a header value,
  // which a carrier or model name may hold: each such character is sent as '?'
  private fun toHeaderValue(value: String) =
      value.map { if ((it < ' ' && it != '\t') || it >= '\u007f') '?' else it }.joinToString("")

  private fun getCarrierName(): String {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // A missing SIM operator name becomes an empty header value instead of null.
    return manager.simOperatorName ?: ""
  }

  private fun buildLocationParams(): MutableMap<String, String> {
    val location = LastLocationStore.companion.loadLocation(context)

    val params = mutableMapOf<String, String>()

    if (location != null) {

      // The four location headers are added together, or none are added when the stored location
      // or its timestamp is missing.
      val timestamp = location.timeStamp?.toLong()
      if (timestamp != null) {
        params[HeaderKey.LATITUDE.label] = location.geoLocation?.latitude.toString()
        params[HeaderKey.LONGITUDE.label] = location.geoLocation?.longitude.toString()
        params[HeaderKey.DATUM.label] = "tokyo"
        // Date(Long) reads the timestamp as milliseconds since the epoch.
        params[HeaderKey.LOCATION_TIMESTAMP.label] = formatDate(TimeFormat.DATETIME_MILLISEC, Date(timestamp))
      }
    }
    return params
  }

  enum class HeaderKey(val label: String) {
    DEVICE_MODEL("x-up-device-model"),
    OS_VERSION("x-up-device-os"),
    UUID("x-up-universally-uniqueid"),
    APP_VERSION("x-up-devcap-releaseversion"),
    CARRIER("x-up-devcap-carrier"),
    PLATFORM("x-nt-platform"),
    FCM_TOKEN("x-up-fcm-token"),
    LONGITUDE("x-up-devcap-longitude"),
    LATITUDE("x-up-devcap-latitude"),
    DATUM("x-up-datum"),
    LOCATION_TIMESTAMP("x-up-location-timestamp");
  }

}
