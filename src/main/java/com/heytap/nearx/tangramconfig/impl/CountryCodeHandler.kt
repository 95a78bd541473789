/*
 * Fills a country-code query parameter for a method parameter annotated with CountryCode. The
 * companion parser checks the parameter's type and builds one handler per annotated parameter. It
 * passes the annotation's fieldName through as methodName. When the handler is applied, a
 * non-empty argument wins. Otherwise it uses a lazily resolved fallback: the controller's
 * configured region code, then system properties, then the locale country. The result is
 * upper-cased, "OC" becomes "CN", and it is written into queryMap and into the "countryCode" and
 * "areaHost" params.
 */
package com.heytap.nearx.tangramconfig.impl

import android.content.Context
import com.heytap.common.Logger
import app.res.DynamicAreaHost
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import app.annotation.AnnotationParser
import app.query.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.device.OSUtils
import com.heytap.nearx.tangramconfig.params.CountryCode
import app.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.util.TypeUtils
import java.lang.reflect.Method
import java.lang.reflect.Type

class CountryCodeHandler<T>(
    private val cloudConfigCtrl: RalriVoCtrl,
    private val method: Method,
    private val paramIndex: Int,
    private val methodName: String
) :
    ParameterHandler<T>() {

    companion object {
        val DEFAULT_PARSER: AnnotationParser = object : AnnotationParser {
            override fun isSupport(annotation: Annotation): Boolean {
                return annotation is CountryCode
            }

            override fun <T> parseParamAnnotationHandler(
                cloudConfigCtrl: RalriVoCtrl,
                method: Method,
                paramIndex: Int,
                paramType: Type,
                paramAnnotations: Array<Annotation>,
                annotation: Annotation
            ): ParameterHandler<T> {
                // Types with type variables or wildcards are rejected before any handler is built,
                // so a bad declaration fails when the method is parsed rather than at call time.
                if (TypeUtils.hasUnresolvableType(paramType)) {
                    throw TypeUtils.parameterError(
                        method,
                        paramIndex,
                        "Parameter type must not include a type variable or wildcard: %s",
                        paramType
                    )
                }

                // Any annotation other than CountryCode ends in a parameter error instead of a
                // handler.
                return if (annotation is CountryCode) {
                    CountryCodeHandler<T>(
                        cloudConfigCtrl,
                        method,
                        paramIndex,
                        annotation.fieldName
                    )
                } else {
                    throw TypeUtils.parameterError(
                        method,
                        paramIndex,
                        "Parameter <areaHost> must not be null or empty",
                        paramType
                    )
                }
            }

        }

        lateinit var countryCode: Any

        @JvmStatic
        fun getCountryCode(context: Context, logger: Logger? = null): String {
            var r: String
            try {
                r = OSUtils.getSystemProperty("persist.sys.oplus.region", "")
                if (r.isNotEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getOplusCountryCode【$r】 from UserRegionCode")
                    return r
                }

                r = OSUtils.getSystemProperty("persist.sys.oppo.region", "")
                if (r.isNotEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getOplusCountryCode【$r】 from UserRegionCode")
                    return r
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getUserRegionError", e)
            }

            try {
                r = OSUtils.getSystemProperty(DynamicAreaHost.LABEL_USER_REGION_CODE, "")
                if (!r.isNullOrEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getCountryCode【$r】 from UserRegionCode")
                    return r
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getUserRegionError", e)
            }

            try {
                //PI: pipeline region
                r = OSUtils.getSystemProperty("ro.oplus.pipeline.region", "")
                if (r.isNotEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getPICountryCode【$r】 from TrackRegionCode")
                    return r
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getTrackRegionError", e)
            }

            try {
                r = OSUtils.getSystemProperty(DynamicAreaHost.LABEL_TRACK_REGION_CODE, "")
                if (!r.isNullOrEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getCountryCode【$r】 from TrackRegionCode")
                    return r
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getTrackRegionError", e)
            }

            try {
                r = OSUtils.getSystemProperty("ro.vendor.oplus.regionmark", "")
                if (r.isNotEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getCountryCode【$r】 from TrackRegionCode")
                    return r
                }

                r = OSUtils.getSystemProperty("ro.boot.regionmark", "")
                if (r.isNotEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getCountryCode【$r】 from TrackRegionCode")
                    return r
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getTrackRegionError", e)
            }

            try {
                // The last fallback is the country of the configuration locale, so a locale of
                // en_US gives "US".
                val settingCountryCode = context.resources.configuration.locale.country
                if (!settingCountryCode.isNullOrEmpty()) {
                    logger?.i("DynamicAreaHost", "==== getCountryCode【$settingCountryCode】 from SettingRegionCode")
                    return settingCountryCode
                }
            } catch (e: Exception) {
                logger?.e("DynamicAreaHost", e.message ?: "getSettingRegionError", e)
            }

            // An empty string means no source had a value; apply still upper-cases and stores it.
            return ""
        }
    }

    /**
     * Computed once per handler on first use, so later changes to system properties or the locale
     * are not seen. A non-empty regionCode() from the controller skips the property chain
     * entirely.
     */
    private val countryCode: String by lazy {
        val configuredCode = cloudConfigCtrl.regionCode()
        if (configuredCode.isEmpty()) {
            getCountryCode(cloudConfigCtrl.context, cloudConfigCtrl.logger)
        } else {
            configuredCode
        }
    }

    override fun apply(entityQueryParams: EntityQueryParams, value: T?) {
        // The argument is used only when it is non-null and its toString() is non-empty. For
        // example, an argument "in" becomes "IN", while null or "" falls back to the lazy
        // countryCode.
        var result = if (value != null && value.toString().isNotEmpty()) {
            value.toString()
        } else {
            countryCode
        }

        result = result.toUpperCase()
        // After upper-casing, "oc" or "OC" is stored as "CN". Every other code passes through
        // unchanged.
        if ("OC" == result) {
            result = "CN"
        }
        // The same value goes into queryMap under the annotation's field name and into the params
        // under the fixed "countryCode" key.
        entityQueryParams.queryMap.put(methodName, result)
        entityQueryParams.putParam("countryCode", result)
        // areaHost is copied from the query params object itself into its params map, so the two
        // stay in step after this handler runs.
        entityQueryParams.putParam("areaHost", entityQueryParams.areaHost)
    }
}
