package core.statistics.balance.dao;

import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness;
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness;

import core.statistics.balance.entity.BalanceEntity;

import d.Metadata;

import h.b.a.Nullable;

import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\bf\u0018\u00002\u00020\u0001J)\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\b\b\u0002\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\b\u0010\tJ)\u0010\u000b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\u00022\b\b\u0002\u0010\u0006\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u000b\u0010\tJ\u0017\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\r\u0018\u00010\fH&\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\u0010\u0018\u00010\fH&\u00a2\u0006\u0004\b\u0011\u0010\u000fJ\u0017\u0010\u0013\u001a\n\u0012\u0004\u0012\u00020\u0012\u0018\u00010\fH&\u00a2\u0006\u0004\b\u0013\u0010\u000fJ\u001f\u0010\u0016\u001a\u00020\u00072\u000e\u0010\u0015\u001a\n\u0012\u0004\u0012\u00020\u0014\u0018\u00010\fH&\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u000f\u0010\u0018\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0018\u0010\u0019\u00a8\u0006\u001a", d2 = {"Lc/j/d/b/l/q/c/a/a/a/a;", "", "", "eventTime", "createNum", "", "uploadType", "Ld/v1;", "a", "(JJI)V", "uploadNum", "g", "", "Lcom/oplus/nearx/track/internal/storage/db/app/balance/entity/BalanceCompleteness;", "d", "()Ljava/util/List;", "Lcom/oplus/nearx/track/internal/storage/db/app/balance/entity/BalanceRealtimeCompleteness;", "c", "Lcom/oplus/nearx/track/internal/storage/db/app/balance/entity/BalanceHashCompleteness;", "f", "Lc/j/d/b/l/q/c/a/a/b/a;", "balanceList", "e", "(Ljava/util/List;)V", "b", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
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

    @Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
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
