package com.oplus.game.empowerment.folder.icon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.folder.common.GameRecommendCache
import app.log.core.Logger2
import app.logging.FileLogger
import app.shortcut2.ShortcutIconDisplayer

/**
 * Receives the launcher's answer to the pin request: the folder icon was added. Marks it added
 * and tells the displayer, which stops its retries.
 */
class ShortcutReceiver : BroadcastReceiver() {
    private val callback: ShortcutServiceCallback = ShortcutIconDisplayer.INSTANCE

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.debugTagged(TAG, "shortcut added")
        FileLogger.INSTANCE.log(context, "ShortcutReceiver.onReceive() -- icon added")
        GameRecommendCache.iconAdded()
        callback.onRequestAddedFinish(context)
    }

    interface ShortcutServiceCallback {
        fun onRequestAddedFinish(context: Context?)
    }

    companion object {
        private const val TAG = "ShortcutReceiver"
    }
}
