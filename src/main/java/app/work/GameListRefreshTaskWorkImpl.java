package app.work;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.log.core.Logger2;
import app.os.version.SdkContext;
import app.shortcut2.GameListRefresh;

import com.oplus.game.empowerment.folder.work.GameRecommendWorker;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@Metadata(
   d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0004H\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\f"},
   d2 = {"Lcom/oplus/game/empowerment/folder/work/GameListRefreshTaskWorkImpl;", "Lcom/oplus/game/empowerment/folder/icon/IGameListRefresh;", "()V", "REFRESH_TASK", "", "TAG", "isWorkScheduled", "", "tag", "start", "", "stop", "game-recommend-folder_release"},
   k = 1,
   mv = {1, 7, 1},
   xi = 48
)
public final class GameListRefreshTaskWorkImpl implements GameListRefresh {
   @NotNull
   public static final String REFRESH_TASK = "refreshTask";
   @NotNull
   public static final GameListRefreshTaskWorkImpl INSTANCE;
   @NotNull
   private static final String TAG;

   private final boolean isWorkScheduled(String tag) {
      WorkManager workManager = WorkManager.getInstance(SdkContext.getContext());
      Future<List<WorkInfo>> statuses = workManager.getWorkInfosForUniqueWork(tag);
      try {
         Iterator<WorkInfo> iterator = statuses.get().iterator();
         boolean scheduled = false;
         // the state of the last work info decides the result
         while (iterator.hasNext()) {
            WorkInfo workInfo = iterator.next();
            WorkInfo.State state = workInfo.getState();
            scheduled = state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED;
         }

         return scheduled;
      } catch (ExecutionException e) {
         e.printStackTrace();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
      return false;
   }

   @Override
   public void start() {
      Logger2.debug(TAG, "start");
      // repeats every four hours
      PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(GameRecommendWorker.class, 14400000L, TimeUnit.MILLISECONDS);
      PeriodicWorkRequest periodicWorkRequest = builder.build();
      if (!this.isWorkScheduled("refreshTask")) {
         Logger2.debug(TAG, "start");
         WorkManager.getInstance(SdkContext.getContext()).enqueueUniquePeriodicWork("refreshTask", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
      }

   }

   @Override
   public void stop() {
      Logger2.debug(TAG, "stop");
      WorkManager.getInstance(SdkContext.getContext()).cancelUniqueWork("refreshTask");
   }

   private GameListRefreshTaskWorkImpl() {
   }

   static {
      GameListRefreshTaskWorkImpl instance = new GameListRefreshTaskWorkImpl();
      INSTANCE = instance;
      TAG = "GameListRefreshTaskWorkImpl";
   }
}
