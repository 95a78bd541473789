/*
 * Builds the shared parts of outgoing HTTP requests: a sorted key=value parameter string, a
 * four-character channel code derived from the app's region, a locale string, and a header map
 * with an encrypted device identifier and a signature. The channel code is computed once, when the
 * object is initialised, and cached in brandChannel. fillHeaders reuses that cached value and the
 * locale property. It fills the caller's map in place and returns the same map, and its timestamp
 * and signature are tied to the URL and the time of that call.
 */
package app.net.http

import android.os.Build
import android.text.TextUtils
import app.log.core.ErrorReporter
import app.log.core.Logger2
import app.os.version.AesUtil
import app.os.version.AppInfo
import app.os.version.CryptoUtils
import app.os.version.DeviceIdManager
import app.os.version.DisplayUtil
import app.os.version.SdkContext
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.Arrays
import java.util.Locale

/**
 * 数据管理与数据转换
 */
object BaseDataManager {
    const val TAG = "BaseDataManager"
    private const val ID = "YOUR_APP_KEY"
    private const val KEY = "YOUR_AES_KEY"
    /**
     * Must stay declared before currentChannel. Property initialisers run in order, and
     * getBrandChannel appends to this field, so it must already hold "" when currentChannel is
     * computed.
     */
    private var brandChannel: String = ""
    private val currentChannel: String = getBrandChannel()

    /**
     * 获取排序过的参数
     */
    fun buildSortedParams(params: Map<String, String>): String {
        // Keys are sorted in natural String order, which is case-sensitive, so uppercase sorts
        // before lowercase. Values are appended without encoding. Example: {b=2, a=1} gives
        // "a=1&b=2", and an empty map gives "".
        val sortedKeys = params.keys.toTypedArray()
        Arrays.sort(sortedKeys)
        val buf = StringBuilder()
        val keyCount = sortedKeys.size
        var i = 0
        while (i < keyCount) {
            val key = sortedKeys[i]
            buf.append(key).append("=").append(params[key])
            // The "&" goes only between pairs, never after the last one.
            if (i != sortedKeys.size - 1) {
                buf.append("&")
            }
            i++
        }
        return buf.toString()
    }

    /**
     * Return the request channel brand.
     */
    fun getCurrentChannel(): String {
        return currentChannel
    }

    fun getBrandChannel(): String {
        // The code is built by appending, so it is only built while the field is empty. Every
        // later call returns the cached text.
        if (!TextUtils.isEmpty(brandChannel)) {
            return brandChannel
        }
        // channel
        brandChannel += if (AppInfo.isDomestic()) { //国内
            "2"
        } else if (AppInfo.isOverseasRegion()) {
            "3"
        } else if (AppInfo.isGlobalRegion()) {
            "4"
        } else {
            "2"
        }
        // type
        brandChannel += "4"
        // Unknown regions fall back to "01". Example: a domestic build with region "id" gives "2"
        // + "4" + "08" = "2408".
        brandChannel += if (AppInfo.getRegion().equals("CN", true) || AppInfo.getRegion().equals("OC", true)) {
            "01"
        } else if (AppInfo.getRegion().equals("ID", true)) {
            "08"
        } else if (AppInfo.getRegion().equals("IN", true)) {
            "07"
        } else if (AppInfo.getRegion().equals("VN", true)) {
            "09"
        } else if (AppInfo.getRegion().equals("TW", true)) {
            "14"
        } else if (AppInfo.getRegion().equals("TH", true)) {
            "11"
        } else if (AppInfo.getRegion().equals("PH", true)) {
            "12"
        } else if (AppInfo.getRegion().equals("MY", true)) {
            "13"
        } else {
            "01"
        }
        return brandChannel
    }

    /**
     * 获取语言
     */
    val locale: String
        get() {
            // Gives language-country from the default Locale, for example "en-US". When the extra
            // info is non-empty it is appended after ";", as in "en-US;x".
            val extraInfo = AppInfo.getExtraInfo()
            val locale = Locale.getDefault()
            var cLanguge = locale.language + "-" + locale.country
            if (!TextUtils.isEmpty(extraInfo)) {
                cLanguge = "$cLanguge;$extraInfo"
            }
            Logger2.debugTagged(TAG, cLanguge)
            return cLanguge
        }

    /**
     * Fills the common request headers for [url] and adds their signature.
     */
    fun fillHeaders(header: HashMap<String, String>, url: String): HashMap<String, String> {
        val sdkFlag = AppInfo.getSdkFlag(SdkContext.getContext())
        val versionNum = AppInfo.getOsVersionCode()
        val versionName = AppInfo.getOsVersionName()
        // curTime feeds both the "t" header and the signature, so the two match. clientTime reads
        // the clock again later and may differ.
        val curTime = System.currentTimeMillis()
        val userAgent = StringBuilder(AppInfo.getPhoneBrand()).append("/")
            .append(Build.MODEL).append("/").append(versionNum).append("/")
            .append(versionName).append("/").append(AppInfo.getRomVersion()).append("/")
            .append("1.04.07-SNAPSHOT")
        // brand and ocsInfo both extend the same user-agent prefix and are URL-encoded as UTF-8.
        // If encoding throws, the raw text is used instead.
        val brand = StringBuilder(userAgent.toString()).append("/")
            .append(currentChannel).append("/").append("1.04.07-SNAPSHOT")
        val ocsInfo = StringBuilder(userAgent.toString()).append("/").append(AppInfo.getOcsVersion())
            .append("/").append("1.04.07-SNAPSHOT")
        var brand_url_encode: String
        try {
            brand_url_encode = URLEncoder.encode(brand.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            brand_url_encode = brand.toString()
        }
        var ocs: String
        try {
            ocs = URLEncoder.encode(ocsInfo.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ocs = ocsInfo.toString()
        }
        val ouid = DeviceIdManager.INSTANCE.getOuid()
        val vaid = DeviceIdManager.INSTANCE.getDuid()
        // sdkFlag, an empty segment, ouid and vaid are joined by "/". After successful encryption
        // the value gets the "11#" prefix. If AesUtil.encrypt throws, the unencrypted text is kept
        // without the prefix and is used for both the "id" header and the signature.
        var idFlags = "$sdkFlag//$ouid/$vaid"
        Logger2.debugTagged(TAG, "设备号 = $idFlags")
        try {
            idFlags = AesUtil.encrypt(KEY, idFlags)
            idFlags = "11#$idFlags"
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        header.put("User-Agent", brand_url_encode)
        header.put("t", curTime.toString())
        header.put("id", idFlags)
        header.put("udid", "")
        header.put("oaid", ouid)
        header.put("vaid", vaid)
        header.put("MkMixId", "MK_VAID")
        header.put("ocs", ocs)
        header.put("brand", AppInfo.getPhoneBrand() ?: "")
        header.put("ch", currentChannel)
        header.put("oak", ID)
        header.put("locale", locale)
        header.put("rom", AppInfo.getRomVersion())
        header.put("pid", "1001") //母包ID
        header.put("ouidStatus", DeviceIdManager.INSTANCE.getOuidStatus().toString())
        header.put("sdkversion", "1.04.07-SNAPSHOT")
        header.put("sdkType", "0")
        header.put("net", AppInfo.getNetworkType(SdkContext.getContext()))
        try {
            var carrier = AppInfo.getCarrierName(SdkContext.getContext())
            if (!TextUtils.isEmpty(carrier)) {
                // The carrier header is added only when the name is non-empty. Any exception while
                // reading or encoding it is swallowed, so the header is simply left out.
                carrier = URLEncoder.encode(carrier)
                header.put("carrier", carrier)
            }
        } catch (e: java.lang.Exception) {
        }
        header.put("clientTime", System.currentTimeMillis().toString())
        header.put("h", DisplayUtil.getScreenHeight(SdkContext.getContext()).toString())
        header.put("w", DisplayUtil.getScreenWidth(SdkContext.getContext()).toString())
        var path: String? = null
        var query: String? = null
        try {
            // strip leading and trailing characters up to and including ' '
            var trimEnd = url.length - 1
            var trimStart = 0
            var startFound = false
            while (trimStart <= trimEnd) {
                val getUrl = (if (!startFound) url[trimStart] else url[trimEnd]) <= ' '
                if (!startFound) {
                    if (getUrl.not()) {
                        startFound = true
                        continue
                    } else {
                        trimStart += 1
                    }
                } else {
                    if (getUrl.not()) {
                        break
                    } else {
                        trimEnd -= 1
                    }
                }
            }
            // Only the path and query are used. If URI parsing throws, both stay null and the
            // signature uses empty strings for them.
            val getTrimUrl = url.subSequence(trimStart, trimEnd + 1).toString()
            val newUrl = URI(getTrimUrl)
            query = newUrl.query
            path = newUrl.path
        } catch (e: URISyntaxException) {
            ErrorReporter.report(e)
        }
        // The signature input joins ID, the secret, the encoded ocs, curTime, idFlags, the path
        // and the query. Then comes the length of all that text, because buffer.length is read
        // when its append runs after the earlier ones. The sign key comes last. The ocs, curTime
        // and idFlags values here are the same ones placed in the "ocs", "t" and "id" headers.
        val buffer = StringBuilder(ID)
        buffer.append("YOUR_APP_SECRET").append(ocs).append(curTime) //当前时间戳
            .append(idFlags).append(path ?: "").append(query ?: "")
            .append(buffer.length).append("YOUR_SIGN_KEY")
        val sign = CryptoUtils.sign(buffer.toString())
        header.put("sign", sign)
        return header
    }
}
