/*
 * Reports membership-card events through the host's common action under one fixed app id and
 * category. Each public method names an event and builds string pairs, and track hands them on as
 * a HashMap. When the SDK has no base config or no common action, the event is dropped without
 * notice. The context parameter is not read by any method.
 */
package track

import android.content.Context
import com.oplus.game.empowerment.jsapi.WebApiSdk

/**
 * Statistics of the membership card: shows and clicks of the card, its welfare, banner pages,
 * rights and upgrade guide, reported through the host's CommonAction like the folder's own.
 */
object EmberTrackUtil {
    /**
     * Every event of this object goes out under this app id and the category below, whatever the
     * method.
     */
    private const val APP_ID = 120305
    private const val CATEGORY = "10_1003"

    /**
     * card_type comes from cardType, and the experience flag is sent as the text "true" or
     * "false".
     */
    fun trackCard(context: Context, isEmberCard: Boolean, level: String, experienceCardUser: Boolean) =
        track("card_expose", "card_type" to cardType(isEmberCard), "level" to level, "experience" to experienceCardUser.toString())

    fun trackCardClick(context: Context, isEmberCard: Boolean, level: String, position: String, experienceCardUser: Boolean) =
        track("card_click", "card_type" to cardType(isEmberCard), "level" to level, "pos" to position,
            "experience" to experienceCardUser.toString())

    fun trackBannerPage(context: Context, level: String, page: String) = track("banner_page", "level" to level, "page" to page)

    fun trackWelfareExpose(context: Context, welfareType: String, welfareStatus: String) =
        track("welfare_expose", "welfare_type" to welfareType, "welfare_status" to welfareStatus)

    /**
     * Same event name as the three-argument overload, with welfare_id added, so both calls report
     * the same event with or without an id.
     */
    fun trackWelfareExpose(context: Context, welfareType: String, welfareStatus: String, welfareId: String) =
        track("welfare_expose", "welfare_type" to welfareType, "welfare_status" to welfareStatus, "welfare_id" to welfareId)

    fun trackWelfareClick(context: Context, welfareType: String, welfareStatus: String) =
        track("welfare_click", "welfare_type" to welfareType, "welfare_status" to welfareStatus)

    fun trackWelfareReceive(context: Context, result: String, welfareType: String, welfareId: String) =
        track("welfare_receive", "result" to result, "welfare_type" to welfareType, "welfare_id" to welfareId)

    /**
     * Booleans are sent as text, for example isLargeScreen true gives large=true.
     */
    fun reportRightExposure(context: Context, level: String, isLargeScreen: Boolean, page: String, position: String, experienceCardUser: Boolean) =
        track("right_expose", "level" to level, "large" to isLargeScreen.toString(), "page" to page, "pos" to position,
            "experience" to experienceCardUser.toString())

    fun reportRightClick(context: Context, level: String, isLargeScreen: Boolean, page: String, position: String) =
        track("right_click", "level" to level, "large" to isLargeScreen.toString(), "page" to page, "pos" to position)

    fun reportUpgradeGuideExposure(context: Context, level: String, isLargeScreen: Boolean) =
        track("upgrade_expose", "level" to level, "large" to isLargeScreen.toString())

    fun reportUpgradeGuideClick(context: Context, level: String, isLargeScreen: Boolean) =
        track("upgrade_click", "level" to level, "large" to isLargeScreen.toString())

    /**
     * For example, true gives "large" and false gives "small".
     */
    private fun cardType(isEmberCard: Boolean) = if (isEmberCard) "large" else "small"

    /**
     * toMap keeps the last value for a repeated key, and the pairs are copied into a new mutable
     * HashMap before they are handed on.
     */
    private fun track(event: String, vararg params: Pair<String, String>) {
        val action = WebApiSdk.INSTANCE.baseConfig?.mCommonAction ?: return
        action.onStatistics(APP_ID, CATEGORY, event, HashMap(params.toMap()))
    }
}
