/*
 * Shows the game settings list from an XML preference resource and routes each row click by its
 * preference key. A row can open a web page, start the personal settings activity, or show a
 * dialog that withdraws privacy consent. onCreatePreferences loads the rows and attaches this
 * fragment as their click listener. onCreateView then hooks a scroll listener onto the list, which
 * keeps the scroll state and top and bottom flags up to date. The personal-info page URL gets
 * device ids from the OpenID SDK appended to it, and those ids come back empty until the SDK has
 * initialised.
 */
package com.oplus.game.empowerment.folder.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.preference.Preference
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.preference.COUIJumpPreference
import app.ui.list.BaseListFragment
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk
import app.log.core.Logger2
import app.os.version.CallerUtils
import app.os.version.MainHandler
import app.os.version.DeviceIdManager as OpenIdSDK
import app.folder.common.GameListManager
import app.folder.common.GameRecommendCache
import app.folder.common.StatisticsTracker
import app.permission.dialog.PermissionDialogHelper
import app.work.GameListRefreshTaskWorkImpl
import com.oplus.game.empowerment.folder.R

class SettingListFragment : BaseListFragment(), Preference.OnPreferenceClickListener {

    companion object {
        const val TAG = "SettingListFragment"
    }

    private var mPreferenceRecyclerView: COUIRecyclerView? = null

    /**
     * Latest RecyclerView scroll state, updated by onScrollStateChanged.
     */
    var mScrollState = 0

    /**
     * Recomputed on every scroll event; stays false when the list has no attached children.
     */
    var mIsToTop = false

    var mIsToBottom = false

    /**
     * Kept so the reject handler can dismiss the same dialog it belongs to.
     */
    private var permissionWindow: COUIBottomSheetDialog? = null

    /** 给个人信息收集清单页面拼接上必要的字段数据
     * @param personInfoHotList 个人信息收集清单页面的url
     * @return 拼接上ouid、duid、brand和os字段后的url
     */
    private fun addOtherParamForPersonInfoCollectionPage(personInfoHotList: String): String {
        // An empty URL is returned as is, with no parameters added.
        if (TextUtils.isEmpty(personInfoHotList)) {
            return personInfoHotList
        }
        // Either id may be an empty string if OpenID is not yet initialised, and it is still
        // appended as an empty query value.
        val ouid: String = getOuidOrDuid(getContext()) { OpenIdSDK.INSTANCE.getOuid() }
        val duid: String = getOuidOrDuid(getContext()) { OpenIdSDK.INSTANCE.getDuid() }
        val model: String = Build.MODEL
        val release: String = Build.VERSION.RELEASE
        // With input "list?a=1", model M and release R, the result is
        // "list?a=1&ouid=..&duid=..&brand=M&os=AndroidR"; appendQueryParameter encodes the values.
        val builder: Uri.Builder = Uri.parse(personInfoHotList).buildUpon()
        builder.appendQueryParameter("ouid", ouid)
        builder.appendQueryParameter("duid", duid)
        builder.appendQueryParameter("brand", model)
        builder.appendQueryParameter("os", "Android$release")
        val url: String = builder.build().toString()
        Logger2.debug(TAG, "PREFERENCE_COLLECT_PERSON_INFO_LIST url is $url")
        return url
    }

    /**
     * Runs the lambda only after the SDK reports it is initialised. Otherwise it starts
     * initialisation and returns "", so the real id is only returned on a later click.
     */
    private fun getOuidOrDuid(context: Context?, idCallback: () -> String): String {
        // OpenID 未初始化时先发起初始化，本次返回空串
        if (!OpenIdSDK.INSTANCE.isInited()) {
            OpenIdSDK.INSTANCE.init(context, OpenIdCallback())
            return ""
        }

        return idCallback.invoke()
    }

    private fun initRecyclerView() {
        // The cast throws if the base fragment's list view is not a COUIRecyclerView.
        val recyclerView = listView as COUIRecyclerView

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mScrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                (mPreferenceRecyclerView?.layoutManager as LinearLayoutManager).let {
                    mIsToTop = false
                    // The top is reached when the first attached child's top equals the top
                    // padding.
                    it.getChildAt(0)?.let { firstVisibleItem ->
                        mIsToTop = (firstVisibleItem.top == mPreferenceRecyclerView?.paddingTop)
                    }

                    mIsToBottom = false
                    // With height 1000, paddingBottom 40 and last child bottom 960, 960 >= 960
                    // sets mIsToBottom to true.
                    it.getChildAt(it.childCount - 1)?.let { lastVisibleItem ->
                        Log.d(TAG, "mIsToBottom's result:${(lastVisibleItem.bottom >= mPreferenceRecyclerView!!.height - mPreferenceRecyclerView!!.paddingBottom)}")
                        mIsToBottom = (lastVisibleItem.bottom >= mPreferenceRecyclerView!!.height - mPreferenceRecyclerView!!.paddingBottom)
                    }
                }
            }
        })

        mPreferenceRecyclerView = recyclerView
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Rows must be loaded before initViews, or findPreference would return null for every key.
        addPreferencesFromResource(R.xml.gesdk_setting_list)
        initViews()
    }

    /**
     * 初始化二级页跳转项
     */
    private fun initViews() {
        // Keys absent from the XML yield null and are skipped by the safe calls below.
        val personalitySettings: COUIJumpPreference? = findPreference("gesdk_personality_switch")
        val privacyPage: COUIJumpPreference? = findPreference("gesdk_privacy_web_enter")
        val userAgreementPage: COUIJumpPreference? = findPreference("gesdk_user_agreement_web_enter")
        val collectPersonalInfoList: COUIJumpPreference? = findPreference("gcsdk_collect_personal_info_list")
        val removePrivacyPermission: COUIJumpPreference? = findPreference("gesdk_remove_privacy_permission")
        personalitySettings?.setOnPreferenceClickListener(this)
        privacyPage?.setOnPreferenceClickListener(this)
        userAgreementPage?.setOnPreferenceClickListener(this)
        collectPersonalInfoList?.setOnPreferenceClickListener(this)
        removePrivacyPermission?.setOnPreferenceClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // super must run first because it creates the listView that initRecyclerView reads.
        val view: View = super.onCreateView(inflater, container, savedInstanceState)
        initRecyclerView()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTitle(): String {
        // requireActivity throws if the fragment is not attached.
        return requireActivity().title.toString()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Unknown keys match no branch, and the click is still reported as handled.
        val key = preference?.key
        key?.let {
            when (key) {
                "gesdk_privacy_web_enter" -> {
                    openUrl(GameListManager.getHomeUrl(), getString(R.string.gesdk_privacy_web_enter))
                }

                "gesdk_user_agreement_web_enter" -> {
                    openUrl(GameListManager.getUserAgreementUrl(), getString(R.string.gesdk_user_agreement_web_enter))
                }

                "gcsdk_collect_personal_info_list" -> {
                    // The hot game info URL is decorated with device ids before it is opened.
                    val url: String = addOtherParamForPersonInfoCollectionPage(GameListManager.getHotGameInfoUrl())
                    openUrl(url, getString(R.string.gcsdk_collect_personal_info_list))
                }

                "gesdk_personality_switch" -> {
                    startPersonSettingActivity()
                }

                "gesdk_remove_privacy_permission" -> {
                    // When detached, the method returns true without showing the dialog.
                    removePrivacyPermission(activity ?: return true)
                }
            }
        }

        return true
    }

    private fun startPersonSettingActivity() {
        val intent = Intent(activity, PersonalSettingActivity::class.java)
        startActivity(intent)
        // The slide-in transition applies only while still attached to an activity.
        val activity = activity ?: return
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out)
    }

    private fun openUrl(url: String, title: String?) {
        val activity = activity
        // When detached, the open request is dropped silently.
        if (activity != null) {
            GameEmpowermentSdk.openUrl(activity, url, title)
        }
    }

    private fun removePrivacyPermission(activity: Activity) {
        val resetPermissionTitle: String = getString(R.string.gesdk_remove_privacy_permission)
        val resetPermissionMsg: String = getString(R.string.gesdk_remove_privacy_msg_policy_desc)
        val leftBtnText: String = getString(R.string.gesdk_no_rollback)
        val rightBtnText: String = getString(R.string.gesdk_rollback_and_exit)
        // The dialog is stored so onRejectClick can close it.
        permissionWindow = PermissionDialogHelper.INSTANCE.showPersonalPrivacyPermissionDialog(activity,
        resetPermissionTitle, resetPermissionMsg, rightBtnText, leftBtnText,
        object : PermissionDialogHelper.OnDialogListener {
            // Reports the click, rolls back the privacy policy and stops the list refresh worker,
            // then exits the app.
            override fun onAllowClick() {
                StatisticsTracker.INSTANCE.reportRemovePrivacyClick("recall_button")
                GameRecommendCache.rollbackPrivacyPolicy()
                GameListRefreshTaskWorkImpl.INSTANCE.stop()
                // Exit is delayed by 300 ms on the main handler rather than run at once.
                MainHandler().postDelayed({
                    CallerUtils.exitApp(activity)
                }, 300)
            }

            override fun onRejectClick() {
                // Reject only reports the click and closes the dialog; no settings change.
                StatisticsTracker.INSTANCE.reportRemovePrivacyClick("return_button")
                permissionWindow?.dismiss()
            }
        })
    }
}
