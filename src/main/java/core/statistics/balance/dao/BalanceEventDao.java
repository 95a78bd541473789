package core.statistics.balance.dao;

import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness;

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceEntity;


import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface BalanceEventDao {
    void cleanOverdueBalance();
    @Nullable
    List<BalanceCompleteness> queryBalanceCompleteness();
    @Nullable
    List<BalanceHashCompleteness> queryBalanceHashCompleteness();
    @Nullable
    List<BalanceRealtimeCompleteness> queryBalanceRCompleteness();
    void removeBalance(@Nullable List<? extends BalanceEntity> balanceList);
    void insertBalanceCreateCount(long eventTime, long createNum,  int uploadType);

    void insertBalanceUploadCount(long eventTime, long uploadNum,  int uploadType) ;

    public final class DefaultImpls {
        // When bit 4 of mask is set, uploadType falls back to UploadType.TIMING.
        public static void insertBalanceCreateCount$default(BalanceEventDao dao, long eventTime, long createNum, int uploadType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insertBalanceCreateCount");
            }
            dao.insertBalanceCreateCount(eventTime, createNum, (mask & 4) != 0 ? UploadType.TIMING.value() : uploadType);
        }

        public static void insertBalanceUploadCount$default(BalanceEventDao dao, long eventTime, long uploadNum, int uploadType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insertBalanceUploadCount");
            }
            dao.insertBalanceUploadCount(eventTime, uploadNum, (mask & 4) != 0 ? UploadType.TIMING.value() : uploadType);
        }
    }
}
