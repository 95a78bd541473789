/*
 * Manages where one product's configs are stored. It builds a directory per product and process, a
 * subdirectory per set of match conditions inside it, matching database names, and a DirConfigSp
 * store that holds version records. The subdirectory name, the database prefix and the preference
 * key all come from the encoded conditions, so each condition set keeps its own storage and
 * clearOtherConditionsConfig can remove the sets not in use. needCompatibles must run before
 * fileConfigDir or filePath is used, because it assigns conditionDires, which those paths are
 * built from. validateLocalConfigs then scans files and databases and keeps the newest version of
 * each config id.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.util.LogHelper
import com.heytap.nearx.tangramconfig.util.ProcessUtils
import com.heytap.nearx.tangramconfig.util.encode
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The config directory with conditions.
 *
 * Config types: 1 = database, 2 = file, 3 = directory, other = temporary file.
 */
internal class DirConfig(
        private val context: Context,
        env: Env = Env.TEST,
        val mProductId: String,
        configRootDir: String,
        val matchConditions: MatchConditions? = null,
        private val logger: Logger? = null,
        private val networkChangeUpdateSwitch: Boolean,
        processName: String = "",
        val matchConditiones: MatchConditions? = null
) : IFilePath {

    /**
     * Guards needCompatibles so that it picks the directory only once per instance.
     */
    private var compatibilityChecked = false
    /**
     * Starts at -1 and changes only through setNetWorkChangeState; this class stores and returns
     * the value and does nothing else with it.
     */
    private var networkChangeState = -1
    /**
     * When matchConditions is null, the template inserts the literal text null after the prefix.
     * This is a var because needCompatibles may replace it with conditionDirNames.
     */
    private var conditionDirName: String =  "$NEARX${matchConditions?.toString()?.encode()}"

    /**
     * Name for the second condition set, taken from matchConditiones; needCompatibles switches to
     * it when only that set has a files folder.
     */
    private val conditionDirNames: String = "$NEARX${matchConditiones?.toString()?.encode()}"

    /**
     * Active conditions directory. It is assigned only inside needCompatibles, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var conditionDires: File

    /**
     * An empty processName falls back to ProcessUtils.getProcessName. For example, product p1 in
     * process com.a with a debug env gives TCG_p1_com.a_test.
     */
    private var configDirName: String = "$TCG_PREFIX${mProductId}_${if (processName.isNotEmpty()) processName else ProcessUtils.getProcessName(context)}${if (env.isDebug()) "_test" else ""}"

    /**
     * Resolved on first use. It is configRootDir/configDirName if that exists or can be created;
     * otherwise, or when configRootDir is empty, it is the app-private directory from
     * Context.getDir.
     */
    private val configDir: File by lazy {
        if (configRootDir.isNotEmpty()) {
            val dirFile = File("$configRootDir${File.separator}$configDirName")
            if (dirFile.exists() || dirFile.mkdirs())
                dirFile
            else {
                print("create Dir[$dirFile] failed.., use Default Dir")
                print("create 000 configDirName : $configDirName")
                context.getDir(configDirName, Context.MODE_PRIVATE)
            }
        } else {
            context.getDir(configDirName, Context.MODE_PRIVATE)
        }
    }

    /**
     * Creates a single level with mkdir under configDir, and returns the File whatever mkdir
     * returned.
     */
    private val conditionDir: File by lazy {
        print("create condition dir : $configDir${File.separator}$conditionDirName")
        val file = File("$configDir${File.separator}$conditionDirName")
        if (!file.exists()) {
            file.mkdir()
        }
        file
    }

    /**
     * Same as conditionDir, but built from conditionDirNames.
     */
    private val conditionDirs: File by lazy {
        print("create condition dir : $configDir${File.separator}$conditionDirNames")
        val file = File("$configDir${File.separator}${conditionDirNames}")
        if (!file.exists()) {
            file.mkdir()
        }
        file
    }


    /**
     * Databases of the active condition set are named databasePrefix + configId@version.
     * needCompatibles recomputes this prefix if it switches sets.
     */
    private var databasePrefix: String = "${NEARX}_${configDirName}_${conditionDirName}_"
    /**
     * Name of the DirConfigSp store. It is a var because needCompatibles rebuilds it together with
     * the prefix.
     */
    var sharePreferenceKey: String = "${SHARE_PREFERENCE_PREFIX}_${configDirName.encode()}_$conditionDirName"

    /**
     * Holds file configs (source 2) and directory configs (source 3). Being lazy, it binds to
     * whatever conditionDires is when first read and keeps that path afterwards.
     */
    private val fileConfigDir: File by lazy {
        print("create fileConfigDir : $conditionDires${File.separator}$DIR_FILE")
        val file = File("$conditionDires${File.separator}$DIR_FILE")
        if (!file.exists()) {
            file.mkdir()
        }
        file
    }

    private val tempConfigDir: File by lazy {
        val dirFile = File("$conditionDires${File.separator}$DIR_TEMP")
        if (!dirFile.exists()) dirFile.mkdirs()
        dirFile
    }

    /**
     * Built again on every call instead of cached, so temporary paths follow the current
     * conditionDires and the folder is recreated if it was removed.
     */
    private fun createTempConfigDir(): File {
        val dirFile = File("$conditionDires${File.separator}$DIR_TEMP")
        if (!dirFile.exists()) dirFile.mkdirs()
        return dirFile
    }


    /**
     * Holds versions and flags; needCompatibles replaces it when the preference key changes.
     */
    private var dirSp: DirConfigSp

    companion object {
        private const val TCG_PREFIX = "TCG_"
        private const val TCG_TAG = "tcg"
        private const val SHARE_PREFERENCE_PREFIX = "TCG@Nearx"
        private const val DIR_FILE = "files"
        private const val DIR_DATABASE = "database"
        private const val DIR_TEMP = "temp"
        private const val PRODUCT_KEY = "ProductVersion"
        private const val DIMEN_KEY = "ConditionsDimen"
        const val SHARED_PREF = "shared_prefs_tcg"
        const val MMKV_PREF = "mmkv"
        /**
         * Prefix for the keys that hold a config's maximum version; for example, config c1 uses
         * max_c1.
         */
        const val CONFIGID_MAX_PREF = "max_"
        private const val NEARX = "TCG_Nearx"
        private val REGEX = Regex("^TCG_Nearx_[A-Za-z0-9_-]+@\\d+$")
    }


    /**
     * Opens the store under the key derived from matchConditions; needCompatibles may swap it
     * later.
     */
    init {
        print("create configDirName : $configDirName")
        print("create databasePrefix : $databasePrefix")
        print("create sharePreferenceKey : $sharePreferenceKey")
        dirSp = DirConfigSp(context, sharePreferenceKey)
    }

    /**
     * Any name containing the prefix counts, whether it is a file or a directory.
     */
    private fun isFileConfigFile(file: File): Boolean {
        return file.name.contains(NEARX)
    }

    private fun printTagged(msg: String, tag: String) {
        logger?.log(tag, msg)
    }

    private fun print(msg: String, tag: String = "DirData") {
        printTagged(msg, tag)
    }

    /**
     * Folds one stored config into configInfos, keeping the newest version per id and deleting the
     * other copy. Example: the list holds c1@3 and c1@5 arrives, so the c1@3 storage is deleted
     * and c1@5 is inserted at index 0. If c1@2 arrives instead, its own file is deleted and the
     * list is unchanged.
     */
    private fun mergeConfigFile(source: Int, configInfos: MutableList<ConfigData>, file: File) {
        val (configId, version) = parseConfigInfo(source, file)
        val configInfo = configInfos.firstOrNull { it.configId == configId }
        if (configInfo == null) {
            configInfos.add(ConfigData(configId, source, version, 0, null))
        } else {
            // The outdated entry stays in the list. Placing the newer one at the head lets the
            // callers' first-per-id filter choose it.
            if (configInfo.version < version) {
                // For databases the old path comes from filePath; for files it is the sibling
                // holding the older version in the same folder.
                val oldFile = if (source == 1) File(filePath(configId, configInfo.version, source))
                        else File(file.parentFile, "${NEARX}_$configId@${configInfo.version}")
                deleteConfig(source, oldFile)
                print("delete old data source($source): $oldFile")
                // add new info to head
                configInfos.add(0, ConfigData(configId, source, version, 0, null))
            } else {
                print("delete old data source($source): $configInfo")
                deleteConfig(source, file)
            }
        }
    }

    private fun parseConfigInfo(source: Int, file: File): Pair<String, Int> {
        // Files are named TCG_Nearx_<id>@<version> and databases <databasePrefix><id>@<version>.
        // The prefix is cut off and the rest split on @, so TCG_Nearx_c1@7 gives (c1, 7). A
        // non-numeric version gives 0.
        val configInfo = file.name.substring(if (source == 2 || source == 3) NEARX.length + 1 else databasePrefix.length).split("@")
        val configId = configInfo.first()
        val version = configInfo.last().toIntOrNull() ?: 0
        return Pair(configId, version)
    }

    /**
     * A missing key returns defVersion, which defaults to Int.MIN_VALUE so that any stored version
     * compares higher.
     */
    fun configMaxVersion(
            configId: String,
            defVersion: Int = Int.MIN_VALUE
    ): Int = dirSp.getInt("$CONFIGID_MAX_PREF$configId", defVersion)

    /**
     * The plain configId key holds the current version; the max_ key holds the maximum separately.
     */
    fun configVersion(configId: String, defVersion: Int = Int.MIN_VALUE): Int = dirSp.getInt(configId, defVersion)

    fun updateConfigMaxVersion(configId: String, version: Int) {
        dirSp.putInt("$CONFIGID_MAX_PREF$configId", version)
    }

    fun updateConfigVersion(configId: String, version: Int) {
        dirSp.putInt(configId, version)
    }

    fun updateDimen(dimen: Int) {
        dirSp.putInt(DIMEN_KEY, dimen)
    }

    fun updateProductVersion(version: Int) {
        dirSp.putInt(PRODUCT_KEY, version)
        printTagged("update product version. {$PRODUCT_KEY -> $version}", "DataSource")
    }

    /**
     * Returns 0 if no product version was ever stored.
     */
    fun productVersion(): Int = dirSp.getInt(PRODUCT_KEY, 0)

    fun clearConfigVersion(configId: String) {
        dirSp.clearCache(configId)
    }

    fun dimen(): Int = dirSp.getInt(DIMEN_KEY, 0)

    fun getProductId() = mProductId

    fun getNetWorkChangeSettingState(): Boolean = networkChangeUpdateSwitch

    fun getNetWorkChangeState(): Int = networkChangeState

    fun setNetWorkChangeState(code: Int) {
        networkChangeState = code
    }

    /**
     * Removes storage left by other condition sets of this product and process: sibling condition
     * folders in configDir, databases with this configDirName but a different prefix, and
     * preference files of this product under a different key.
     */
    fun clearOtherConditionsConfig() {
        // delete other conditions files
        val configDir = configDir
        val files = configDir.listFiles()

        val deletePendingList = ArrayList<File>()
        files.forEach { file ->
            val name = file.name
            // Names are compared exactly, so only the active conditionDirName folder survives.
            if (name.startsWith(NEARX) && name != conditionDirName) {
                deletePendingList.add(file)
            }
        }
        deletePendingList.forEach { file ->
            print("delete other conditions file source: $file")
            deleteFile(file)
        }

        // delete other conditions database
        val databaseList = context.databaseList()
        val deletePendingList2 = ArrayList<String>()
        databaseList.forEach {
            // Selects databases of this configDirName whose names do not start with the active
            // databasePrefix.
            if (it.matches(Regex("${NEARX}_${configDirName}_\\S+@\\d+$"))
                    && !it.matches("^$databasePrefix\\S+@\\d+$".toRegex())) {
                deletePendingList2.add(it)
            }
        }
        deletePendingList2.forEach { file ->
            print("delete other conditions data source: $file")
            context.deleteDatabase(file)
        }

        // delete other conditions sp
        val spDir = dirSp.getSpDir()
        // If getSpDir is null, no preference file is removed. The active store's file is named key
        // + .xml and is excluded.
        spDir?.listFiles { _, name ->
            name.startsWith("${SHARE_PREFERENCE_PREFIX}_${configDirName.encode()}_") && name != "$sharePreferenceKey.xml"
        }?.forEach { file ->
            print("delete other conditions sharedPreference: $file")
            dirSp.deleteSharePreference(context, file.nameWithoutExtension)
            file.delete()
        }
    }



    /**
     * Scans the active fileConfigDir and then this prefix's databases, merging each entry. It then
     * keeps the first entry per config id, which mergeConfigFile makes the newest. Reading
     * fileConfigDir requires that needCompatibles has set conditionDires.
     */
    fun validateLocalConfigs(): List<ConfigData> {
        val configs: CopyOnWriteArrayList<ConfigData> = CopyOnWriteArrayList()

        val fileConfigFiles = fileConfigDir.listFiles { file -> isFileConfigFile(file) }
        fileConfigFiles?.forEach {
            print(">> local cached fileConfig is $it")
            // A plain file is source 2 and a directory is source 3.
            val source: Int = if (it.isFile) 2 else 3
            mergeConfigFile(source, configs, it)
        }

        // database config files
        val databaseFiles = context.databaseList().filter {
            it.matches(Regex("^$databasePrefix\\S+@\\d+$"))
        }

        databaseFiles.forEach {
            // Only the database name is wrapped in File; parseConfigInfo and deleteDatabase use
            // just the name.
            mergeConfigFile(1, configs, File(it))
        }

        // keep only the first entry of each config id
        val hashSet = HashSet<String>()
        val result = ArrayList<ConfigData>()

        configs.forEach {
            if (hashSet.add(it.configId)){
                result.add(it)
            }
        }

        return result
    }

    /**
     * Same scan over the folder passed in, while databases still use the current databasePrefix.
     * Like the other overload, it deletes older copies as it goes.
     */
    fun validateLocalConfigs(fileConfigDir: File): List<ConfigData> {
        val compatibilityConfigInfo: CopyOnWriteArrayList<ConfigData> = CopyOnWriteArrayList()

        val fileConfigFiles = fileConfigDir.listFiles { file -> isCompatibleConfigFile(file) }
        fileConfigFiles?.forEach {
            print(">> local cached fileConfig is $it")
            val source: Int = if (it.isFile) 2 else 3
            mergeConfigFile(source, compatibilityConfigInfo, it)
        }

        // database config files
        val databaseFiles = context.databaseList().filter {
            it.matches(Regex("^$databasePrefix\\S+@\\d+$"))
        }

        databaseFiles.forEach {
            mergeConfigFile(1, compatibilityConfigInfo, File(it))
        }

        // keep only the first entry of each config id
        val hashSet = HashSet<String>()
        val configs = ArrayList<ConfigData>()

        compatibilityConfigInfo.forEach {
            if (hashSet.add(it.configId)){
                configs.add(it)
            }
        }

        return configs
    }

    private fun isCompatibleConfigFile(file: File): Boolean {
        return file.name.contains(NEARX)
    }

    /**
     * Gives the storage path of a config. Source 1 is the app's database path, sources 2 and 3 lie
     * in fileConfigDir, and any other source gets a unique name in the temp folder. For example,
     * c1, version 4, endfix zip and source 9 give temp/TCG_Nearx_c1@4_<uuid>_zip.
     */
    override fun filePath(configId: String, version: Int, source: Int, endfix: String): String {
        return when (source) {
            1 -> {
                context.getDatabasePath("$databasePrefix$configId@$version").absolutePath
            }
            2 -> "$fileConfigDir${File.separator}${NEARX}_$configId@$version"
            3 -> "$fileConfigDir${File.separator}${File.separator}${NEARX}_$configId@$version"
            else -> "${createTempConfigDir()}${File.separator}${NEARX}_$configId@${version}_${UUID.randomUUID()}_$endfix"
        }
    }

    /**
     * Matches names of the form TCG_Nearx_<configId>@<digits>, for any version.
     */
    private fun isConfigIdMatch(
            configId: String,
            dir: File?,
            name: String
    ): Boolean = name.matches("^${NEARX}_$configId@\\d+$".toRegex())

    /**
     * Deletes every stored version of configId for the given source, then both of its version
     * records. For databases configFile is not used; otherwise all matching versions in
     * configFile's parent folder are removed.
     */
    fun clearConfig(configId: String, source: Int, configFile: File) {
        when (source) {
            1 -> {
                // delete old database config
                val databaseFiles = context.databaseList().filter {
                    it.matches("^$databasePrefix$configId@\\d+$".toRegex())
                }
                databaseFiles.forEach {
                    context.deleteDatabase(it)
                    print("delete old data source($source): $it")
                }
            }
            else -> {
                // delete old update config
                val oldUpdateFileParentFile = configFile.parentFile
                if (oldUpdateFileParentFile != null) {
                    val deleteFiles = oldUpdateFileParentFile.listFiles { dir, name ->
                        isConfigIdMatch(configId, dir, name)
                    }
                    deleteFiles?.forEach {
                        deleteFile(it)
                        print("delete old data source($source): $it")
                    }
                }
            }
        }

        // clear config version records
        dirSp.clearCache(configId)
        dirSp.clearCache("$CONFIGID_MAX_PREF$configId")
    }

    /**
     * Databases are deleted by name through Context; anything else is removed recursively.
     */
    private fun deleteConfig(source: Int, configFile: File) {
        when (source) {
            1 -> context.deleteDatabase(configFile.name)
            else -> deleteFile(configFile)
        }
    }

    /**
     * Children are removed before their directory, since File.delete fails on a non-empty
     * directory.
     */
    private fun deleteFile(file: File) {
        if (file.isDirectory) {
            val files = file.listFiles()
            files?.forEach {
                deleteFile(it)
            }
        }
        file.delete()
    }


    /**
     * The key is configId_version, for example c1_3, so each version is tracked separately; it
     * defaults to false.
     */
    internal fun isAssetsHandled(configId: String, version: Int) = dirSp.getBoolean("${configId}_$version", false)

    internal fun markAssetsHandled(configId: String, version: Int) {
        dirSp.putBoolean("${configId}_$version", true)
    }

    private fun clearSharePreferenceCache(spName: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().apply {
            clear()
            commit()
        }
    }

    /**
     * Chooses the condition set once. It stays on matchConditions' directory unless that files
     * folder is missing and the matchConditiones directory has one. In that case every derived
     * name, the directory, prefix, key and store, is switched and true is returned. Later calls
     * only log and return true.
     */
    fun needCompatibles(): Boolean {
        if (!compatibilityChecked) {
            compatibilityChecked = true

            // Reading conditionDir and conditionDirs creates both directories if they are absent.
            val conditionFile = File("$conditionDir${File.separator}${DIR_FILE}")
            conditionDires = conditionDir

            val compatibleFile = File("${conditionDirs}${File.separator}${DIR_FILE}")

            // validateLocalConfigs returns a List, so the outcome depends on which files folders
            // exist. The calls still run on an existing folder and delete older duplicates there.
            if ((!conditionFile.exists() || validateLocalConfigs(conditionFile) == null) && compatibleFile.exists() && validateLocalConfigs(compatibleFile) != null) {
                LogHelper.info("DirConfig", "ready to use compatible config and direction !")
                conditionDirName = conditionDirNames
                conditionDires = conditionDirs
                // Rebuilt from the new conditionDirName exactly as in the initializers. A new
                // store is then opened so that version reads go to the other set.
                databasePrefix = "${NEARX}_${configDirName}_${conditionDirName}_"
                sharePreferenceKey = "${SHARE_PREFERENCE_PREFIX}_${configDirName.encode()}_$conditionDirName"
                dirSp = DirConfigSp(context, sharePreferenceKey)

                return true
            }
            else {
                conditionDires = conditionDir
                return false
            }
        }
        print("needCompatibles needn't do it again !")
        return true
    }
}
