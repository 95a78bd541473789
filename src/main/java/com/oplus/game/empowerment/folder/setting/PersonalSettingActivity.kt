/*
 * Shows PersonalSettingFragment inside a FrameLayout built in code.
 */
package com.oplus.game.empowerment.folder.setting

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.folder.setting.PersonalSettingFragment
import com.oplus.game.empowerment.folder.R

/** Hosts the personal-recommendation switch. */
class PersonalSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets an id so that the fragment transaction can place the fragment in it.
        setContentView(FrameLayout(this).apply { id = R.id.gesdk_setting_container })
        // Skipped on recreation, because the restored fragment is already there.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.gesdk_setting_container, PersonalSettingFragment()).commit()
        }
    }
}
