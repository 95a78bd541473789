/*
 * Takes GSLB command header values received for a URL, parses them into versioned commands and
 * applies them on the executor from deviceResource. submitGslbCommand adds a scheme to the URL if
 * it has none, splits the header on semicolons and allows one run per host through pendingCmdMap.
 * handleGslbCommands turns each comma-separated entry into a GslbCommand and feeds the commands to
 * a GslbMachine in version order, then runs the machine's global commands and then its host
 * commands. Applied versions and a per-host force-local-DNS flag are stored in SharedPreferences
 * and sent back through buildGslbHeaders.
 */
package app.httpdns.gslb

import android.content.SharedPreferences
import app.common.util.toSafeInt
import com.heytap.common.bean.DnsType
import com.heytap.common.util.j
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.command.GslbMachine
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

internal class GslbCommandHandler(val httpDnsCore: HttpDnsCore) {

    private val deviceResource = httpDnsCore.deviceResource()
    private val log = deviceResource.logger()
    private val executor = deviceResource.executor()
    /**
     * Maps a host to the header value being handled for it. The entry is removed in a finally
     * block, so a failing run does not block that host for good.
     */
    private val pendingCmdMap = ConcurrentHashMap<String, String>()
    private val spConfig = deviceResource.sharedPreferences()
    /**
     * Runs for different hosts can overlap on the executor, so this lock makes global commands run
     * one at a time.
     */
    private val GLOBAL_CMD_LOCK = Any()

    /**
     * Reads 0 when no global version has been saved or after clearGlobalVersion.
     */
    val globalVersion: Long
        get() = spConfig.getLong(GLOBAL_VERSION_KEY, 0)


    /**
     * 执行GSLB指令
     */
    private fun handleGslbCommands(url: URL?, gslbCommands: List<String>) {
        val useHost = url?.host ?: ""
        val forceLocalDns = spConfig.getBoolean("gslb_force_local_dns_$useHost", false)
        log.d(LOG_TAG, "origin commands is $gslbCommands")
        log.d(LOG_TAG, "forceLocalDns status: $forceLocalDns, hostVersion:${getHostVersion(useHost)}, global version:${globalVersion}")
        //指令调度中心.
        val gslbDispatchMachine = GslbMachine(getHostVersion(useHost),globalVersion,useHost,!forceLocalDns)
        val commandObjectList = mutableListOf<GslbCommand>()
        for (gslbCommand in gslbCommands) {
            // Example: "4,120,a,b,c" becomes type 4, version 120, args [a,b,c]. Trailing empty
            // fields are dropped first, so "2,7," gives type 2, version 7 and no args. Entries
            // with fewer than two fields are skipped.
            gslbCommand.split(Regex(CMD_FIELD_DELIMITER)).dropLastWhile { it.isEmpty() }.takeIf { list ->
                list.size >= 2
            }?.let {
                GslbCommand(it[0].toInt(), it[1].toLong(), it.toMutableList().apply {
                    removeAt(0);removeAt(0)
                })
            }?.let { cmd ->
                commandObjectList.add(cmd)
            }
        }
        // sortedBy is stable, so commands with equal versions keep their header order.
        for (cmd in commandObjectList.sortedBy { it.version }) {
            gslbDispatchMachine.receive(cmd)
        }
        val commandObjectListGlobal = gslbDispatchMachine.globalCommands()
        log.d(LOG_TAG,"available global commands is $commandObjectListGlobal")
        for(cmdGlobal in commandObjectListGlobal){
            executeGlobalCommand(useHost,cmdGlobal)
        }
        val commandObjectListHost = gslbDispatchMachine.hostCommands()
        log.d(LOG_TAG,"available host commands is $commandObjectListHost")
        for(cmdHost in commandObjectListHost){
            executeHostCommand(useHost,cmdHost)
        }
    }

    private fun executeGlobalCommand(useHost: String,cmd:GslbCommand){
        log.d(LOG_TAG,"execute Global Command:${getCommandName(cmd.type)} info:$cmd")
        synchronized(GLOBAL_CMD_LOCK){
            when(cmd.type){
                // CMD_RESET_DN_LIST
                5 -> {
                    // The global version is saved only when refreshDnList returns true. After a
                    // failed refresh the old version stays and is still reported in the TAP-GSLB
                    // header.
                    if(httpDnsCore.refreshDnList(true,true)){
                        saveGlobalVersion(spConfig,cmd.version)
                    }
                }
            }

        }
    }

    private fun executeHostCommand(useHost: String,cmd:GslbCommand){
       // No host command runs, and no host version is saved, while
       // httpDnsCore.isWhiteListed(useHost) is false.
       if(!httpDnsCore.isWhiteListed(useHost)){
           log.d(LOG_TAG,"ignore host cmd by not in the white list")
           return
       }
        log.d(LOG_TAG,"will execute host cmd:${getCommandName(cmd.type)} info:$cmd")
        when(cmd.type){
            // CMD_RESUME_HTTP_DNS
            6 -> {
                // Clears the force-local-DNS flag read by handleGslbCommands and buildGslbHeaders.
                // The version is saved without any condition.
                spConfig.edit().putBoolean("gslb_force_local_dns_$useHost", false).apply()
                saveHostVersion(spConfig, useHost, cmd.version)
            }

            // CMD_DIRECT_DN_UNIT_SET
            4 -> {
                val list = cmd.args
                // With fewer than three args the method returns without saving the host version.
                // Only the first arg is passed to the call below.
                if((list?.size).toSafeInt()<3){
                    return
                }
                val success= httpDnsCore.f(useHost,list!![0],
                    j()+3600*1000,
                    DnsType.TYPE_HTTP.value().toString(),true)
                // The host version is saved only when the call returns true.
                if(success){
                    saveHostVersion(spConfig,useHost,cmd.version)
                }
            }
            // CMD_FORCE_LOCAL_DNS
            2 -> {
                spConfig.edit().putBoolean("gslb_force_local_dns_$useHost", true).apply()
                saveHostVersion(spConfig, useHost, cmd.version)
            }
            // CMD_RESET_IP_LIST
            3->{
                // When clearIpList fails, the host version stays as it was.
                if(!httpDnsCore.clearIpList(useHost,true)){
                    return
                }
                saveHostVersion(spConfig,useHost,cmd.version)
            }
            // CMD_RESET_DN_UNIT_SET
            1->{
                if(!httpDnsCore.clearUnitSet(useHost,true)){
                    return
                }
                saveHostVersion(spConfig,useHost,cmd.version)
            }
        }
    }

    fun clearGlobalVersion() {
        spConfig.edit().putLong(GLOBAL_VERSION_KEY, 0).apply()
    }

    fun clearHostVersion(host: String) {
        spConfig.edit().putLong("$HOST_VERSION_KEY_PREFIX$host", 0).apply()
    }

    /**
     * TAP-GSLB holds "hostVersion,globalVersion". For example, host version 12 and global version
     * 30 give "12,30". LOCAL-DNS is added with value "1" only when the host's force flag is set.
     */
    fun buildGslbHeaders(host: String): MutableMap<String, String> {
        return mutableMapOf<String,String>().apply {
            set("TAP-GSLB", "")
            set("TAP-GSLB", "${getHostVersion(host)},$globalVersion")
            // add header to record if local dns is force
            val forceLocalDns = spConfig.getBoolean("gslb_force_local_dns_$host", false)
            if (forceLocalDns) {
                set("LOCAL-DNS", "1")
            }
        }
    }

    /**
     * The key is the prefix joined to the host, so each host keeps its own version. An unknown
     * host reads 0.
     */
    fun getHostVersion(host: String): Long = spConfig.getLong("$HOST_VERSION_KEY_PREFIX$host", 0)

    fun saveGlobalVersion(sharedPreferences: SharedPreferences, newVersion: Long) {
        sharedPreferences.edit().putLong(GLOBAL_VERSION_KEY, newVersion).apply()
    }

    fun saveHostVersion(sharedPreferences: SharedPreferences, host: String, newVersion: Long) {
        sharedPreferences.edit().putLong("$HOST_VERSION_KEY_PREFIX$host", newVersion).apply()
    }

    /**
     * 解析 GSLB 指令头，并在线程池中异步执行
     */
    @Throws(MalformedURLException::class)
    fun submitGslbCommand(urlStr: String?, headerValue: String) {
        // A null or empty URL returns without logging.
        if (urlStr.isNullOrEmpty()) {
            return
        }
        val url = if (urlStr.startsWith("https://") || urlStr.startsWith("http://")) {
            URL(urlStr)
        } else {
            URL("https://$urlStr")
        }
        val host = url.host ?: ""
        val gslbCommands = headerValue.split(CMD_DELIMITER)
        if (gslbCommands.isEmpty() || host.isEmpty()) {
            log.d(LOG_TAG,"gslb headerValue or host is null or empty ")
            return
        }

        // This check is only a quick early exit. Two callers can both pass it, so the putIfAbsent
        // inside the task is what makes sure only one run happens per host.
        if (pendingCmdMap.containsKey(host)) {
            val value: String = pendingCmdMap[host].toString()
            log.d(LOG_TAG,"$host gslb cmd:$value is running")
            return
        }
        executor.execute {
            // Any non-null previous value means another task already owns this host, and this task
            // drops its own header.
            val previousRunningCmd = pendingCmdMap.putIfAbsent(host, headerValue)
            // 判断是否有相同的指令正在执行，若有则丢弃
            if (!previousRunningCmd.isNullOrEmpty()) {
                return@execute
            }
            // 真正执行GSLB指令
            try {
                handleGslbCommands(url, gslbCommands)
            } finally {
                pendingCmdMap.remove(host)
            }
        }
    }


    companion object CommandNames {
        private const val LOG_TAG = "Glsb Command Handler"

        /**
         * These getters give read access to the private preference key names.
         */
        val globalVersionKey: String
            get() = GLOBAL_VERSION_KEY
        val globalExecTimeKey: String
            get() = GLOBAL_EXEC_TIME_KEY
        val hostVersionKeyPrefix: String
            get() = HOST_VERSION_KEY_PREFIX

        private const val CMD_DELIMITER = ";"
        private const val CMD_FIELD_DELIMITER = ","

        private const val GLOBAL_VERSION_KEY = "gslb_cmd_ver_global"
        private const val GLOBAL_EXEC_TIME_KEY = "gslb_cmd_ver_global_exec_time"
        private const val HOST_VERSION_KEY_PREFIX = "gslb_cmd_ver_host_"

        /**
         * Used only for log text. An unknown type is printed as its number.
         */
        private fun getCommandName(cmd: Int): String {
            return when (cmd) {
                2 -> "CMD_FORCE_LOCAL_DNS_2"
                1->"CMD_RESET_DN_UNIT_SET_1"
                4->"CMD_DIRECT_DN_UNIT_SET_4"
                3->"CMD_RESET_IP_LIST_3"
                6->"CMD_RESUME_HTTP_DNS_6"
                5-> "CMD_RESET_DN_LIST_5"
                else-> cmd.toString()
            }
        }
    }
}
