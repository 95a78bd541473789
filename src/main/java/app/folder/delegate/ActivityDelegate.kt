/*
 * Moves an activity's status-bar, action-bar and title setup into a delegate, which reads every
 * setting from the activity's FolderState values. The host calls onCreate with its
 * AppCompatDelegate, calls onContentChanged after setting content, and forwards menu selections.
 */
package app.folder.delegate

import android.app.Activity
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import app.title.TitleDelegate

/**
 * Flags come from the activity itself, so it must implement FolderState or construction throws
 * ClassCastException.
 */
class ActivityDelegate(private val activity: Activity) {

    private val activityConfig = (activity as FolderState)

    init {
        // This runs at construction, before onCreate, and only state 2 sets a translucent status
        // bar.
        if (activityConfig.state == 2) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun onCreate(delegate: AppCompatDelegate) {
        delegate.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(activityConfig.isIdle)
        }
        if (activityConfig.isActive) {
            TitleDelegate.setTitle(activity)
        }
    }

    fun onContentChanged() {
        TitleDelegate.setStatusBarTint(activity, activityConfig.state)
    }

    fun onOptionsItemSelected(item: MenuItem) {
        when (item.itemId) {
            // Only the home item is handled, and it finishes the activity; every other item is
            // ignored.
            android.R.id.home -> {
                activity.finish()
            }
        }
    }
}
