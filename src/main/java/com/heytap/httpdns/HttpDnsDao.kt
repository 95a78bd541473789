/*
 * Wraps one TapDatabase with five entity tables: addresses and their IP rows, unit sets, the white
 * list and server nodes. Writes go through run, which executes its tasks in one transaction and
 * turns any failure into false. Reads go through query, which turns errors and null results into
 * an empty list. The companion keeps one DAO per application context and file name, so callers in
 * the same app share one database object.
 */
package com.heytap.httpdns

import android.content.Context
import app.net.common.Logger2
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.ToastWrapper
import com.heytap.baselib.database.param.TapQuery
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.httpdns.whilteList.DomainWhiteEntity
import okhttp3.httpdns.IpInfo
import java.util.WeakHashMap

/** The HTTP-DNS database: addresses, unit sets, the white list and the DNS server nodes. */
class HttpDnsDao private constructor(private val database: TapDatabase, private val logger: Logger2?) {

    /** Runs [tasks] in one transaction; false if any failed or the database threw. */
    private fun run(vararg tasks: ToastWrapper): Boolean = try {
        // The result leaves the transaction through ok, because the return value of
        // runInTransaction isn't used.
        var ok = true
        database.runInTransaction(object : ToastWrapper {
            override fun execute(db: ITapDatabase): Boolean {
                // all stops at the first task returning false, so later tasks don't run, and that
                // false is handed back to runInTransaction.
                ok = tasks.all { it.execute(db) }
                return ok
            }
        })
        ok
    } catch (e: Exception) {
        logger?.error(TAG, "database write failed", e)
        false
    }

    private fun <T> query(clazz: Class<T>, selection: String, vararg args: String): List<T> = try {
        // The arguments bind in order to the ? marks; a null result counts as no rows.
        database.query(TapQuery(selection, arrayOf(*args)), clazz) ?: emptyList()
    } catch (e: Exception) {
        logger?.error(TAG, "database read failed", e)
        emptyList()
    }

    /** The stored addresses of [host] for [carrier], with their IPs; null when none. */
    fun queryAddressInfo(host: String, dnsType: DnsType, carrier: String): AddressInfo? {
        val type = dnsType.value().toString()
        // Only the first matching address row is used.
        val info = query(AddressInfo::class.java, "host = ? AND carrier = ? AND dnsType = ?", host, carrier, type)
            .firstOrNull() ?: return null
        // IP rows are matched by the same three keys, so addresses and IPs pair up by host,
        // carrier and type.
        info.ipList = query(IpInfo::class.java, "host = ? AND carrier = ? AND dnsType = ?", host, carrier, type).toMutableList()
        return info
    }

    fun saveAddressInfo(addressInfo: AddressInfo): Boolean = run(ReplaceAddressInfoTask(addressInfo))

    fun queryIpInfoList(host: String, dnsType: DnsType, carrier: String): List<IpInfo> =
        query(IpInfo::class.java, "host = ? AND carrier = ? AND dnsType = ?", host, carrier, dnsType.value().toString())

    fun saveIpInfoList(list: List<IpInfo>): Boolean = run(ReplaceIpInfoTask(list))

    fun queryDomainUnit(host: String): List<DomainUnitEntity> = query(DomainUnitEntity::class.java, "host = ?", host)

    /** Replaces the unit set of the entity's host and aug. */
    fun saveDomainUnit(entity: DomainUnitEntity): Boolean =
        run(DeleteDomainUnitTask(entity.aug, entity.host), InsertListTask(listOf(entity)))

    fun deleteDomainUnit(aug: String?, host: String): Boolean = run(DeleteDomainUnitTask(aug, host))

    /**
     * 1 = 1 matches every row.
     */
    fun queryDomainWhiteList(): List<DomainWhiteEntity> = query(DomainWhiteEntity::class.java, "1 = 1")

    fun saveDomainWhiteList(list: List<DomainWhiteEntity>): Boolean = run(ReplaceDomainWhiteTask(list))

    fun queryServerHostList(presetHost: String): List<ServerHostInfo> =
        query(ServerHostInfo::class.java, "presetHost = ?", presetHost)

    fun saveServerHostList(presetHost: String, list: List<ServerHostInfo>, carrier: String?): Boolean =
        run(UpdateServerHostCarrierTask(presetHost, list, carrier))

    /** Empties every table (the stored answers belong to another server environment). */
    fun clearAll(): Boolean = run(
        ClearAddressInfoTask(), ClearIpInfoTask(), ClearDomainUnitTask(), ClearDomainWhiteTask(), ClearServerHostTask()
    )

    companion object {
        private const val TAG = "HttpDnsDao"
        private const val DB_VERSION = 1
        // Weak keys let a context's map go once that context is unreachable; each inner map is
        // keyed by file name.
        private val daos = WeakHashMap<Context, MutableMap<String, HttpDnsDao>>()

        /** The DAO of database [dbName] + [keyTag]; one per file and application. */
        fun create(context: Context, logger: Logger2?, dbName: String, keyTag: String): HttpDnsDao {
            // For example, dbName httpdns with keyTag _x gives httpdns_x.db.
            val name = "$dbName$keyTag.db"
            // The application context is preferred, so different components of one app map to the
            // same entry.
            val app = context.applicationContext ?: context
            // The outer lock covers only fetching the per-app map; opening happens under that
            // map's own lock, so two threads asking for one name get the same DAO.
            return synchronized(daos) { daos.getOrPut(app) { HashMap() } }.let { map ->
                synchronized(map) { map.getOrPut(name) { open(app, name, logger) } }
            }
        }

        private fun open(app: Context, name: String, logger: Logger2?): HttpDnsDao {
            val config = DbConfig(
                name, DB_VERSION, arrayOf(
                    AddressInfo::class.java, IpInfo::class.java, DomainUnitEntity::class.java,
                    DomainWhiteEntity::class.java, ServerHostInfo::class.java
                )
            )
            return HttpDnsDao(TapDatabase(app, config), logger)
        }

        // Defaults to file httpdns.db with no logger.
        fun create(context: Context): HttpDnsDao = create(context, null, "httpdns", "")
    }
}
