/*
 * Runs as a short-lived service that refreshes the game list when started and then tears down its
 * own process. onStartCommand moves the service to the foreground on API 26 and up, then calls
 * GameListManager.refreshGameList. Success and failure both lead to stopRunning, which schedules
 * stopSelfAndKill on the main thread 20 seconds later. That stops the service and ends the process
 * unless a running process reports foreground importance. Binding returns one lazily created
 * ShortcutService stub, and a LifecycleRegistry gives observers the CREATED and DESTROYED states
 * only.
 */
package com.oplus.game.empowerment.folder

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.oplus.game.empowerment.base.GameException
import empowerment.base.callback.ResultCallback
import app.log.core.Logger2 as Logger
import app.os.version.MainHandler
import app.folder.common.GameListManager
import app.folder.common.GameRecommendCache
import app.logging.FileLogger
import app.shortcut2.ShortcutIconDisplayer

class GamesFolderService: Service(), LifecycleOwner {

    val TAG: String = "GamesFolderService"
    /**
     * Only ON_CREATE and ON_DESTROY are dispatched, so observers never see STARTED or RESUMED.
     */
    private val mLifeCycleRegistry = LifecycleRegistry(this)
    private var mShortcutService: ShortcutService? = null

    override val lifecycle: Lifecycle
        get() = mLifeCycleRegistry

    override fun onBind(intent: Intent): IBinder? {
        FileLogger.INSTANCE.log(this, "GamesFolderService onBind()")
        // One stub is created on the first bind and returned to every later bind.
        if (mShortcutService == null) {
            mShortcutService = ShortcutService()
        }
        return mShortcutService
    }

    override fun onCreate() {
        mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        Logger.debug(TAG, "onCreate")
        FileLogger.INSTANCE.log(this, "GamesFolderService onCreate()")
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
        mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
        Logger.debug(TAG, "onRebind")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug(TAG, "onStartCommand")
        FileLogger.INSTANCE.log(this, "2. GamesFolderService onStartCommand()")
        // Notification channels exist only from API 26; below that the service is never moved to
        // the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The channel id is the package name, and the builder below must pass the same id so
            // the notification posts on this channel.
            val channel = NotificationChannel(packageName, packageName, NotificationManager.IMPORTANCE_DEFAULT)
            nm.createNotificationChannel(channel)
            val notification = NotificationCompat.Builder(this, packageName).setSmallIcon(R.mipmap.gesdk_game_default_icon).build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The startForeground overload that takes a service type exists from API 29;
                // earlier releases use the two-argument form.
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(1, notification)
            }
        }
        // Both outcomes end the same way, so the process is torn down whether or not the refresh
        // worked.
        GameListManager.refreshGameList(this, object : ResultCallback<Boolean, GameException> {

            override fun onSuccess(data: Boolean) {
                stopRunning()
            }

            override fun onFailed(e: GameException) {
                stopRunning()
            }
        })
        FileLogger.INSTANCE.log(this, "GamesFolderService onStartCommand() finish")
        // After killing the process, the system does not restart the service unless new start
        // intents are pending.
        return Service.START_NOT_STICKY
    }

    /**
     * 延迟20s
     * 结束当前 Service 和宿主进程
     */
    fun stopRunning() {
        Logger.debug(TAG, "stopRunning delay 20000")
        FileLogger.INSTANCE.log(this, "GamesFolderService stopRunning() executed..")
        val gameListService = this
        // Each call posts its own delayed stop and nothing cancels an earlier one, so repeated
        // starts can schedule several.
        MainHandler().postDelayed({
            stopSelfAndKill(gameListService)
        }, 20000L)
    }

    /**
     * 结束当前 Service 和宿主进程
     */
    private fun stopSelfAndKill(service: GamesFolderService) {
        FileLogger.INSTANCE.log(service, "GamesFolderService --> stopSelf() & killAppProcess()")
        service.stopSelf()
        killAppProcess()
    }

    private fun killAppProcess() {
        Logger.debug(TAG, "killAppProcess")
        var hasItr = false
        try {
            // Any exception from the shortcut lookup is swallowed and leaves hasItr false.
            val manager = getSystemService(ShortcutManager::class.java)
            hasItr = ShortcutIconDisplayer.INSTANCE.isIconExits(GameRecommendCache.shortCutId, manager)
        } catch (e: Exception) {
        }
        Logger.debug(TAG, "has icon $hasItr")
        // 判断当前进程是否处于前台状态
        // 如果处于前台状态则不退出进程
        val manager =
            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null list is treated like having no foreground process, and the kill goes ahead.
        val procList = manager.runningAppProcesses
        if (procList != null) {
            for (info in procList) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.debug(TAG, info.processName + " is foreground")
                    return
                }
            }
        } else {
            Logger.debug(TAG, "runningAppProcesses is null!")
        }
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    private inner class ShortcutService : IShortcutService.Stub() {
        override fun createShortcut(shortCutId: Int) {
            Logger.debug(TAG, "createShortcut = $shortCutId")
        }
    }
}
