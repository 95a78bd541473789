/*
 * Decides which tracking types are switched on, treating each type as one bit of a mask (1, 2 and
 * 4 in trackTypesArray). A system mask is built from Settings.Global or Settings.System values for
 * the types that have a setting name. A user mask and a "user has set" mask are kept in shared
 * preferences. The final mask takes system bits only for types the user has not set, then ORs in
 * the user bits. init() must run first, because it fills TRACK_TYPES_DECIMAL_DEFAULT and the
 * binary width that validation and padding depend on, and the results are shared through mutable
 * companion fields that several methods read and overwrite.
 */
package com.oplus.nearx.track.internal.utils

import android.provider.Settings
import android.text.TextUtils
import com.oplus.nearx.track.TrackTypeBean
import com.oplus.nearx.track.internal.common.config.AppConfig2
import app.security.crypto.logger
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class TrackTypeHelper {
    companion object {

        /**
         * Only consulted when not on 11.3; it stays true until the first checkTrackType, so on
         * other versions that method reads system settings only once.
         */
        private var isFirstCheck = AtomicBoolean(true)

        /**
         * Evaluated once, on first use.
         */
        private val isOsVersion11_3 by lazy {
            PhoneMsgUtil.isOsVersion11_3()
        }

        /**
         * Each entry's trackType is a distinct bit. The array order also fixes the digit order in
         * parseTrackTypeList, where index 0 is the rightmost digit. Entries with a setting name
         * get their default from system settings; entries without one default to on in the user
         * mask.
         */
        private val trackTypesArray = arrayOf(
            TrackTypeBean(1),
            TrackTypeBean(
                2,
                "oplus_customize_cta_user_experience"
            ),
            TrackTypeBean(
                4,
                "oplus_customize_system_stable_plan_switch"
            )
        )

        private const val TAG = "TrackTypeHelper"

        /**
         * Padded binary form of the last computed mask, for example "101"; it is empty until
         * checkTrackType or getTrackTypeBinary runs.
         */
        @JvmField
        var trackTypeBinary: String = ""

        //存储系统属性配置的值
        @JvmField
        var systemSpTrackTypeDecimal: Int = -1

        /**
         * Set by init() to the array size (3); it is 0 before that, which turns padding off.
         */
        @JvmField
        var TRACK_TYPES_MAX_BINARY_FIGURES: Int = 0

        /**
         * OR of all types (7 after init()) and the upper bound for valid values; it is 0 before
         * init(), so every type is rejected.
         */
        @JvmField
        var TRACK_TYPES_DECIMAL_DEFAULT: Int = 0

        /**
         * Overwritten on every read of shared preferences; it is -1 only before the first read.
         */
        @JvmField
        var userSpTrackTypeDecimal: Int = -1

        /**
         * -1 means not yet loaded. Once loaded from preferences the value is cached and only
         * changed by saveUserInitDecimal.
         */
        @JvmField
        var userInitDecimal: Int = -1

        /**
         * 检查类型是否开启
         */
        @JvmStatic
        fun isTrackTypeEnable(trackType: Int): Boolean {
            if (!isValidTrackType(trackType)) {
                logger.info(
                    TAG,
                    "isTrackTypeEnable types[" + trackType + "] is invalid"
                )
                return false
            }
            checkTrackType()
            // The result comes from a fresh computeTrackTypeBinary, which reads system settings
            // again. Every bit of trackType must be on, so a combined value such as 3 needs both 1
            // and 2 enabled.
            return (getTrackTypeBinary().toInt(2) and trackType) == trackType
        }

        /**
         * 合并SystemProperties和本地的TrackType
         */
        private fun mergeTrackTypeStatus(property: Int, tmpTrackType: Int, type: Int): Int {
            var trackType: Int = tmpTrackType
            // A value of 0 clears the type's bit, while 1 or -3 (setting absent or unreadable)
            // sets it; for example, with tmp 2 and type 4, property 0 gives 2 and property 1 gives
            // 6. Any other value resets the whole accumulated mask to 0, not just this bit.
            when (property) {

                0 -> {
                    type.inv().let {
                        trackType = trackType and it
                    }
                }
                1, -3 -> {
                    type.let {
                        trackType = trackType or it
                    }
                }
                else -> trackType = 0
            }
            return trackType
        }

        /**
         * binaryStr长度小于TRACK_TYPES_MAX_BINARY_FIGURES时,头部补零
         * 例:10 >>> 010
         */
        private fun padTrackTypeBinary(binaryStr: String): String {
            var str = binaryStr
            // Strings already at or past the width are returned unchanged; with width 0 nothing is
            // padded.
            if (str.length < TRACK_TYPES_MAX_BINARY_FIGURES) {
                val sb = StringBuffer(str)
                while (sb.length < TRACK_TYPES_MAX_BINARY_FIGURES) {
                    sb.insert(0, "0")
                }
                logger.info(TAG, "appendTrackTypeToMaxFigures : $sb")
                return sb.toString()
            }
            return str
        }

        /**
         * 设置trackType使能
         */
        @JvmStatic
        fun setTrackTypeEnable(trackType: Int, enable: Boolean) {
            logger.info(
                TAG,
                "setTrackTypeEnable trackType[" + trackType + "], enable[" + enable + "]"
            )
            // This is only a range check, so combined values such as 3 or 5 pass and change
            // several bits at once.
            if (!isValidTrackType(trackType)) {
                logger.info(
                    TAG,
                    "setTrackTypeEnable types[" + trackType + "] is invalid"
                )
                return
            }
            val userSpTrackTypes = getUserSpTrackTypeDecimal()
            logger.info(TAG, "setTrackTypeEnable userSpTrackTypes[$userSpTrackTypes]")
            // Example: a stored 1 with 4 enabled gives 5; disabling 1 from 5 gives 4.
            val trackTypesUserDecimal = if (enable) {
                userSpTrackTypes or trackType
            } else {
                userSpTrackTypes and trackType.inv()
            }
            // Persisted before the cached field is updated. saveUserInitDecimal then marks these
            // bits as user-set, so system values stop overriding them.
            SharePreferenceHelper.getSp().putInt("TRACK_TYPES_USER_DECIMAL", trackTypesUserDecimal)
            setUserSpTrackTypeDecimal(trackTypesUserDecimal)
            //保存用户已经配置过的策略
            saveUserInitDecimal(trackType)
            logger.info(
                TAG,
                "setTrackTypeEnable trackTypesUserDecimal[$trackTypesUserDecimal]"
            )
        }

        private fun isValidTrackType(trackType: Int): Boolean {
            return trackType in 1..TRACK_TYPES_DECIMAL_DEFAULT
        }

        /**
         * 从Settings.Global/Settings.System 中读取数据
         */
        private fun readSystemPropertyValue(systemPropertiesString: String): Int {
            // -3 is the "not found" marker, which mergeTrackTypeStatus treats as enabled.
            var result = -3
            if (TextUtils.isEmpty(systemPropertiesString)) {
                return result
            }
            try {
                val resolver = AppConfig2.getContext().contentResolver
                result = Settings.Global.getInt(resolver, systemPropertiesString, -3)
                // Global is tried first; System is only consulted when Global returns the -3
                // default.
                if (result == -3) {
                    result = Settings.System.getInt(resolver, systemPropertiesString, -3)
                }
                return result
            } catch (e: Exception) {
                logger.d(TAG, e.toString())
                return result
            }
        }

        /**
         * 获取当前系统的系统属性配置
         */
        private fun getSystemTrackTypeDecimal(): Int {
            // Starts from 0, so types without a setting name never appear in the system mask. With
            // both settings missing the result is 2 or 4 = 6.
            var trackTypeDecimal = 0
            trackTypesArray.forEach {
                if (it.systemProperty.isNotEmpty()) {
                    val property = readSystemPropertyValue(it.systemProperty)
                    logger.info(
                        TAG,
                        "getSystemTrackTypeDecimalRealTime systemProperty=[" + it.systemProperty + "] trackType=[" + it.trackType + "] property=[" + property + "]"
                    )
                    trackTypeDecimal =
                        mergeTrackTypeStatus(property, trackTypeDecimal, it.trackType)
                }
                logger.info(
                    TAG,
                    "getSystemTrackTypeDecimalRealTime trackTypeDecimal=[" + trackTypeDecimal + "]"
                )
            }
            logger.info(
                TAG,
                "getSystemTrackTypeDecimalRealTime trackTypeDecimal is $trackTypeDecimal"
            )
            return trackTypeDecimal
        }

        /**
         * 合并当前开启埋点并计算最终型态并赋值给trackTypeBinary
         */
        private fun computeTrackTypeBinary(): String {
            val systemTrackTypes = getSystemTrackTypeDecimal()
            val userTrackTypes = getUserSpTrackTypeDecimal()
            // Clearing the userInit bits lets the stored user choice win for every type the user
            // has set. Example: system 6, userInit 3 and user 1 give (6 and not 3) or 1 = 5, which
            // is "101".
            val allTypes =
                (systemTrackTypes and getUserInitDecimal().inv()) or userTrackTypes
            val binaryTemp = Integer.toBinaryString(allTypes)
            trackTypeBinary = padTrackTypeBinary(binaryTemp)
            logger.info(TAG, "getTrackTypeBinary trackTypeBinary[$trackTypeBinary]")
            return trackTypeBinary
        }

        /**
         * 获取开发者已经初始化过的策略
         */
        private fun getUserInitDecimal(): Int {
            // Loaded once; later calls return the cached value even if the preference changes
            // elsewhere.
            if (userInitDecimal == -1) {
                //没有系统属性的策略作为默认值
                var newTrackTypes = 0
                trackTypesArray.forEach {
                    if (it.systemProperty.isEmpty()) {
                        newTrackTypes = newTrackTypes or it.trackType
                    }
                }
                //从sp里面拿出user 的配置
                this.userInitDecimal = SharePreferenceHelper.getSp()
                    .getInt("TRACK_TYPES_USER_HAS_INIT", newTrackTypes)
            }
            return userInitDecimal
        }

        /**
         * 获取sp中用户的策略配置
         */
        private fun getUserSpTrackTypeDecimal(): Int {
            // Default when nothing is stored: types without a setting name are on.
            var spTrackTypes = 0
            //从组件的shareperf中读取数据
            trackTypesArray.forEach {
                if (it.systemProperty.isEmpty()) {
                    spTrackTypes = spTrackTypes or it.trackType
                }
            }
            userSpTrackTypeDecimal = SharePreferenceHelper.getSp()
                .getInt("TRACK_TYPES_USER_DECIMAL", spTrackTypes)
            return userSpTrackTypeDecimal
        }

        fun init() {
            initDefaultParams()
        }

        private fun initDefaultParams() {
            val binaryDefaultStringBuffer = StringBuffer()
            // With bits 1, 2 and 4 this yields 7 and a width of 3.
            var decimalDefault = 0
            trackTypesArray.forEach { trackType ->
                binaryDefaultStringBuffer.append("1")
                decimalDefault = decimalDefault or trackType.trackType
            }
            //10进制的默认值
            TRACK_TYPES_DECIMAL_DEFAULT = decimalDefault
            //2进制的最大长度
            TRACK_TYPES_MAX_BINARY_FIGURES = trackTypesArray.size
            logger.info(
                TAG,
                "initTrackTypeDefaultParams TRACK_TYPES_DECIMAL_DEFAULT[" + TRACK_TYPES_DECIMAL_DEFAULT + "], TRACK_TYPES_MAX_BINARY_FIGURES[" + TRACK_TYPES_MAX_BINARY_FIGURES + "]"
            )
        }

        fun checkTrackType() {
            // On 11.3 system settings are re-read on every call; otherwise only the first call
            // reads them and later calls reuse systemSpTrackTypeDecimal.
            if (isOsVersion11_3) {
                this.systemSpTrackTypeDecimal = getSystemTrackTypeDecimal()
            } else if (isFirstCheck.get()) {
                this.systemSpTrackTypeDecimal =
                    getSystemTrackTypeDecimal()
                isFirstCheck.set(false)
            }
            logger.info(TAG, "checkTrackType systemTrackType[$systemSpTrackTypeDecimal]")
            // Same merge as computeTrackTypeBinary, but it uses the cached system mask and stores
            // the result in trackTypeBinary.
            var userSpTrackTypes = getUserSpTrackTypeDecimal()

            //将System属性的值进行合并
            val allTypes =
                (systemSpTrackTypeDecimal and getUserInitDecimal().inv()) or userSpTrackTypes
            val binaryTemp = Integer.toBinaryString(allTypes)
            setTrackTypeBinary(padTrackTypeBinary(binaryTemp))
            logger.info(TAG, "checkTrackType trackTypeBinary[$trackTypeBinary]")
        }

        /**
         * 保存用户已初始化过的策略
         */
        private fun saveUserInitDecimal(trackType: Int) {
            // Bits only accumulate here; nothing in this class removes a type from the user-set
            // mask.
            this.setUserInitDecimal(trackType or getUserInitDecimal())
            SharePreferenceHelper.getSp()
                .putInt("TRACK_TYPES_USER_HAS_INIT", getUserInitDecimal())

            logger.info(TAG, "userInitDecimal : " + getUserInitDecimal())
        }

        private fun setUserInitDecimal(decimal: Int) {
            this.userInitDecimal = decimal
        }

        private fun setTrackTypeBinary(binary: String) {
            this.trackTypeBinary = binary
        }

        private fun setUserSpTrackTypeDecimal(decimal: Int) {
            this.userSpTrackTypeDecimal = decimal
        }

        /**
         * Recomputes on every call instead of returning the stored trackTypeBinary, and overwrites
         * that field as a side effect.
         */
        fun getTrackTypeBinary(): String {
            return computeTrackTypeBinary()
        }

        /**
         * 解析开启trackType的集合
         */
        fun parseTrackTypeList(base: String): List<Int> {
            val trackTypes = ArrayList<Int>()
            // A string of the wrong length, such as an unpadded "10", yields an empty list.
            if (base.length != trackTypesArray.size) {
                logger.info(
                    TAG,
                    "parasTrackTypeList() sp binary length not match trackTypeArray size"
                )
                return trackTypes
            }
            // The rightmost digit maps to trackTypesArray[0]. For "101": index 2 adds type 1,
            // index 1 skips type 2, and index 0 adds type 4, giving [1, 4].
            var cnt = base.length - 1
            while (cnt >= 0) {
                val trackType = trackTypesArray[base.length - 1 - cnt]
                if (base[cnt].toString() == "1") {
                    trackTypes.add(trackType.trackType)
                }
                cnt--
            }
            logger.info(TAG, "parasTrackTypeList() trackTypes=$trackTypes")
            return trackTypes
        }
    }
}
