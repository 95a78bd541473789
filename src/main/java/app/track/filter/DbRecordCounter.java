/*
 * Keeps four in-memory counts of stored track events, one for each pairing of tech or biz data
 * type with timing or hash upload type. Each count starts unset and is seeded on its first
 * addCount from the database, by adding the all-network and wifi table counts for that pairing.
 * Later calls add to it atomically, and resetCount sets it to zero. Any data type other than tech
 * is counted as biz; upload types other than timing and hash keep no count.
 */
package app.track.filter;

import track.event.dao.TrackEventDao;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import java.util.concurrent.atomic.AtomicInteger;

public class DbRecordCounter implements RecordCounter {
    /**
     * Sentinel for a counter that addCount has not yet seeded from the database.
     */
    private final static int UNSET = -1;
    private final TrackEventDao dao;
    private final AtomicInteger bizTimingCount;
    private final AtomicInteger techTimingCount;
    private final AtomicInteger bizHashCount;
    private final AtomicInteger techHashCount;

    public DbRecordCounter(TrackEventDao dao) {
        this.bizTimingCount = new AtomicInteger(UNSET);
        this.techTimingCount = new AtomicInteger(UNSET);
        this.bizHashCount = new AtomicInteger(UNSET);
        this.techHashCount = new AtomicInteger(UNSET);

        this.dao = dao;
    }

    @Override
    public void resetCount(long appId, int dataType, int uploadType) {
        // Resets to 0 rather than UNSET, so the next addCount adds num to zero instead of
        // re-reading the database; for example, reset then addCount with num 3 returns 3.
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {
                techTimingCount.set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                techHashCount.set(0);
            }
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                bizTimingCount.set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                bizHashCount.set(0);
            }
        }
    }

    @Override
    public int addCount(long appId, int dataType, int uploadType, int num) {
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {
                if (techTimingCount.get() == UNSET) {
                    // 首次计数时从数据库读取已有条数
                    int allNet = dao.queryEventCount(DataType.TECH.value(), TrackEventAllNet.class);
                    int wifi = dao.queryEventCount(DataType.TECH.value(), TrackEventWifi.class);
                    int total = allNet + wifi;
                    techTimingCount.set(total);
                    return total;
                } else {
                    return techTimingCount.addAndGet(num);
                }
            } else if (uploadType == UploadType.HASH.value()) {
                if (techHashCount.get() == UNSET) {
                    int allNet = dao.queryEventCount(DataType.TECH.value(), TrackEventHashAllNet.class);
                    int wifi = dao.queryEventCount(DataType.TECH.value(), TrackEventHashWifi.class);
                    int total = allNet + wifi;
                    techHashCount.set(total);
                    return total;
                } else {
                    return techHashCount.addAndGet(num);
                }
            }
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                if (bizTimingCount.get() == UNSET) {
                    int allNet = dao.queryEventCount(DataType.BIZ.value(), TrackEventAllNet.class);
                    int wifi = dao.queryEventCount(DataType.BIZ.value(), TrackEventWifi.class);
                    int total = allNet + wifi;
                    bizTimingCount.set(total);
                    return total;
                } else {
                    return bizTimingCount.addAndGet(num);
                }
            } else if (uploadType == UploadType.HASH.value()) {
                if (bizHashCount.get() == UNSET) {
                    int allNet = dao.queryEventCount(DataType.BIZ.value(), TrackEventHashAllNet.class);
                    int wifi = dao.queryEventCount(DataType.BIZ.value(), TrackEventHashWifi.class);
                    int total = allNet + wifi;
                    bizHashCount.set(total);
                    return total;
                } else {
                    return bizHashCount.addAndGet(num);
                }
            }
        }
        // Reached for upload types other than timing and hash; no count is kept and num comes back
        // unchanged.
        return num;
    }
}
