package com.heytap.httpdns.command

import app.httpdns.gslb.GslbCommand

/**
 * Sorts a host's incoming commands into those still to run: command 5 (reset the DN list) is
 * global and runs when newer than [globalVersion]; the others belong to [host] and run when newer
 * than [hostVersion]. While the host is forced to local DNS ([httpDnsOn] false) only command 6,
 * which resumes HTTP-DNS, and command 2 are taken.
 */
class GslbMachine(
    private val hostVersion: Long,
    private val globalVersion: Long,
    private val host: String,
    private val httpDnsOn: Boolean,
) {
    private val hostCommands = mutableListOf<GslbCommand>()
    private val globalCommands = mutableListOf<GslbCommand>()

    fun receive(cmd: GslbCommand) {
        if (cmd.type == CMD_RESET_DN_LIST) {
            if (cmd.version > globalVersion) globalCommands.add(cmd)
            return
        }
        if (host.isEmpty() || cmd.version <= hostVersion) return
        if (!httpDnsOn && cmd.type != CMD_RESUME && cmd.type != CMD_FORCE_LOCAL) return
        hostCommands.add(cmd)
    }

    fun hostCommands(): List<GslbCommand> = hostCommands.toList()

    fun globalCommands(): List<GslbCommand> = globalCommands.toList()

    private companion object {
        const val CMD_FORCE_LOCAL = 2
        const val CMD_RESET_DN_LIST = 5
        const val CMD_RESUME = 6
    }
}
