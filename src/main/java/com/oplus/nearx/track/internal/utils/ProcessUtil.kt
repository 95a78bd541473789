/*
 * Resolves the current process name by trying several sources in turn and caching the first
 * non-empty result. The sources are the platform API on Android P and later, reflection on
 * ActivityThread, /proc/<pid>/cmdline, and finally the running-process list. getSafeProcessName
 * builds a colon-free suffix from that name, and isMainProcess compares it with the package name
 * once. The last fallback and isMainProcess read AppConfig2's context, so that context must be
 * available before they run.
 */
package com.oplus.nearx.track.internal.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.oplus.nearx.track.internal.common.config.AppConfig2
import app.security.crypto.getLogger
import com.util.check.number.requireNonNegative
import java.io.BufferedReader
import java.io.FileReader

object ProcessUtil {

    @Volatile
    private var cachedProcessName: String = ""


    /**
     * 获取进程名 尝试各种手段
     */
    fun getProcessName(): String {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }

        // Each later source is tried only while the name is still empty, so the earliest
        // successful source wins and later calls return at the check above.
        cachedProcessName = getApplicationProcessName() ?: ""

        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = readProcessNameByReflection()
        }

        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = readProcessNameFromCmdline()
        }

        if (TextUtils.isEmpty(cachedProcessName)) {
            // This last fallback starts from the package name, so it yields a value even when the
            // query finds no match or fails.
            val queryProcessName = queryRunningProcessName()
            getLogger().debug("TrackExt", "get ProcessName by runningAppProcesses is $queryProcessName")
            cachedProcessName = queryProcessName
        }

        return cachedProcessName
    }

    /**
     * 取进程名中第一个冒号之后的部分，其余冒号替换为下划线；出错时返回原进程名
     */
    fun getSafeProcessName(): String {
        var processName = getProcessName()
        try {
            // For "com.app:push:remote" the first colon is at 7, giving "push:remote" and then
            // "push_remote". Without a colon, or on any thrown error, the full name is returned
            // unchanged.
            val separatorPosition = processName.indexOf(":").requireNonNegative()
            // A colon at position 0 also leaves the name unchanged.
            if (separatorPosition > 0) {
                val subProcessName = processName.substring(separatorPosition + 1)
                processName = Regex(":").replace(subProcessName, "_")
            }
        } catch (ignore: Throwable) {
            // do nothings
        }

        return processName
    }


    /**
     * 判断是否是主进程
     *
     * @return  true：是；false：不是
     */
    val isMainProcess: Boolean by lazy {
        // Lazy means this is computed once on first access and stays fixed even if the cache
        // changes later.
        val mainProcessName = AppConfig2.getContext().packageName
        val curProcessName = getProcessName()
        mainProcessName == curProcessName
    }

    /**
     * 通过系统接口获取当前进程名
     */
    private fun getApplicationProcessName(): String? {
        // Application.getProcessName exists only from API 28, so older devices return null and
        // fall through to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val curProcessName: String? = Application.getProcessName()
            if (curProcessName != null) {
                getLogger().debug("TrackExt", "ProcessName get by Application is $curProcessName")
                return curProcessName
            }
        }
        return null
    }


    /**
     * 从cmdline文件中读取进程名
     */
    private fun readProcessNameFromCmdline(): String {

        var processName = ""
        var bufferedReader: BufferedReader? = null

        try {
            val pid = Process.myPid()
            bufferedReader = BufferedReader(FileReader("/proc/$pid/cmdline"))

            // cmdline holds NUL-separated arguments, so the first line read begins with the
            // process name.
            processName = bufferedReader.readLine() ?: ""

            // NUL (code 0) sorts below ' ', so this strips NUL padding as well as whitespace from
            // both ends.
            processName = processName.trim { it <= ' ' }
        } catch (e: Exception) {
            // ignore
        } finally {
            // Closing in its own try keeps a close failure from discarding a name already read.
            try {
                bufferedReader?.close()
            } catch (ignore: Exception) {
                //ignore
            }

        }
        if (processName.isEmpty()) {
            getLogger().debug("TrackExt", "ProcessName get by Cmd is $processName")
        }
        return processName
    }


    /**
     * 通过运行中的进程名查询
     *
     * @return  进程名
     */
    private fun queryRunningProcessName(): String {

        var processName = AppConfig2.getContext().packageName
        try {

            // 1) get the pid of the current process
            val pid = Process.myPid()

            // 2) get the current activity manager
            val activityManager = AppConfig2.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            // 3) for all running app processes
            val appProcesses = activityManager.runningAppProcesses
            for (appProcess in appProcesses) {
                // Only the entry whose pid matches this process replaces the package-name default.
                if (appProcess.pid == pid) {
                    // 4) get the process name from app process
                    processName = appProcess.processName
                    break
                }
            }
        } catch (t: Throwable) {
            // ignore
        }

        return processName
    }

    /**
     * 通过反射来获取ActivityThread当前对象的进程名
     *
     * @return 进程名，获取失败时为""
     */
    private fun readProcessNameByReflection(): String {
        var currentActivityThreadName = ""

        try {
            // Passing false loads the class without running its static initializers;
            // currentProcessName is static, so it is invoked with a null receiver.
            val forName = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val method = forName.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            val result = method.invoke(null)
            // A null or non-String result leaves the name empty.
            if (result is String) {
                currentActivityThreadName = result
            }
        } catch (e: Throwable) {
        }

        if (currentActivityThreadName.isEmpty()) {
            getLogger().debug("TrackExt", "ProcessName get by Cmd is $currentActivityThreadName")
        }

        return currentActivityThreadName
    }
}
