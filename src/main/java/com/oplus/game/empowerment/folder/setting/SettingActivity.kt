/*
 * Shows SettingListFragment under the settings title, inside a FrameLayout built in code.
 */
package com.oplus.game.empowerment.folder.setting

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.oplus.game.empowerment.folder.R

/** Hosts the settings list of the games folder. */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.gesdk_setting_title)
        setContentView(FrameLayout(this).apply { id = R.id.gesdk_setting_container })
        // On recreation the fragment manager restores the list, so adding a new one would make a
        // duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.gesdk_setting_container, SettingListFragment()).commit()
        }
    }
}
