/*
 * Shows a settings screen with one switch for personalized recommendations. The switch starts from
 * the value in GameRecommendCache, and each toggle is reported to StatisticsTracker and then
 * written back to the cache.
 */
package app.folder.setting

import android.os.Bundle
import androidx.preference.Preference
import app.folder.common.GameRecommendCache
import app.folder.common.StatisticsTracker
import app.ui.list.BaseListFragment
import com.garberex.appcompat.preference.COUISwitchPreference
import com.oplus.game.empowerment.folder.R

class PersonalSettingFragment : BaseListFragment() {
    override fun getTitle(): String {
        return resources.getString(R.string.gesdk_personality_recommended)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.gesdk_persional_setting)
        setupRecommendSwitch()

    }

    private fun setupRecommendSwitch() {
        // If the inflated XML has no preference with this key, findPreference returns null and the
        // safe calls skip setup without error.
        val mRecommendSwitcher = findPreference<COUISwitchPreference>("personality_recommended_switch")
        mRecommendSwitcher?.isChecked = GameRecommendCache.isPersonalityOn()
        mRecommendSwitcher?.setOnPreferenceChangeListener(RecommendSwitchListener())
    }

    class RecommendSwitchListener : Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            // A switch preference passes its new state as a Boolean, so this cast holds; the click
            // report sends 1 for on and 0 for off.
            val checked = newValue as Boolean

            StatisticsTracker.INSTANCE.reportSwitchClick(if (checked) 1 else 0)

            GameRecommendCache.changePersonalitySwitch(checked)

            // Returning true accepts the change so the switch keeps the new state; false would
            // reject the toggle.
            return true
        }
    }
}
