package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper

/** Records each accepted upload batch: the time of the last one and how many, per data and upload type. */
class UploadRecordManager(private val appId: Long) {
    private val dao = RecordDao()

    fun getRecordDao(): RecordDao = dao

    class RecordDao {
        fun recordUpload(appId: Long, dataType: Int, uploadType: Int) {
            val key = "upload_${appId}_${dataType}_$uploadType"
            val sp = SharePreferenceHelper.getInstance()
            sp.putLong("${key}_time", System.currentTimeMillis())
            sp.putInt("${key}_count", sp.getInt("${key}_count", 0) + 1)
        }

        fun uploadCount(appId: Long, dataType: Int, uploadType: Int): Int =
            SharePreferenceHelper.getInstance().getInt("upload_${appId}_${dataType}_${uploadType}_count", 0)
    }
}
