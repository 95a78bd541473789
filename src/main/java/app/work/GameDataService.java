package app.work;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.oplus.game.empowerment.base.eventbus.EventBus;
import app.log.core.Logger2;
import app.folder.common.DataCallback;
import app.folder.common.GameRecommendCache;
import app.folder.gamelist.viewmodel.GameRecommendListViewModel;

import com.oplus.game.empowerment.folder.events.EventDataRefreshed;
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = {"\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u000e\u001a\n\u0012\u0006\b\0\u0012\u00020\u00100\u000fH\u0002J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\u0012\u0010\u0013\u001a\u0004\u0018\u00010\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u0018H\u0016J\u0010\u0010\u001a\u001a\u00020\u00182\u0006\u0010\u0015\u001a\u00020\u0016H\u0016R\u0014\u0010\u0004\u001a\u00020\u0005X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"},
   d2 = {"Lcom/oplus/game/empowerment/folder/work/GameDataService;", "Landroid/app/Service;", "Landroidx/lifecycle/LifecycleOwner;", "()V", "TAG", "", "getTAG", "()Ljava/lang/String;", "binder", "Landroid/os/Binder;", "gamesRecommendListViewModel", "Lcom/oplus/game/empowerment/folder/gamelist/viewmodel/GameRecommendListRequestViewModel;", "mLifeCycleRegistry", "Landroidx/lifecycle/LifecycleRegistry;", "getDtoObserver", "Landroidx/lifecycle/Observer;", "Lcom/oplus/game/empowerment/folder/gamelist/request/GameRecommendBean;", "getLifecycle", "Landroidx/lifecycle/Lifecycle;", "onBind", "Landroid/os/IBinder;", "intent", "Landroid/content/Intent;", "onCreate", "", "onDestroy", "onRebind", "game-recommend-folder_release"},
   k = 1,
   mv = {1, 7, 1},
   xi = 48
)
public final class GameDataService extends Service implements LifecycleOwner {
   @NotNull
   private final String TAG;
   @NotNull
   private final LifecycleRegistry mLifeCycleRegistry;
   @NotNull
   private final Binder binder;
   @NotNull
   private final GameRecommendListViewModel gamesRecommendListViewModel;
   @Nullable
   private Observer<? super GameRecommendBean> dtoObserver;

   public GameDataService() {
      this.TAG = "GameDataService";
      this.gamesRecommendListViewModel = new GameRecommendListViewModel(this);
      this.mLifeCycleRegistry = new LifecycleRegistry(this);
      this.binder = new Binder();
   }

   @NotNull
   public final String getTAG() {
      return this.TAG;
   }

   @Override
   @NotNull
   public Lifecycle getLifecycle() {
      return this.mLifeCycleRegistry;
   }

   @Override
   @Nullable
   public IBinder onBind(@NotNull Intent intent) {
      if (this.dtoObserver == null) {
         this.dtoObserver = this.getDtoObserver();
         this.gamesRecommendListViewModel.getDtoLiveData().observeForever(this.dtoObserver);
      }
      GameRecommendCache.INSTANCE.getRefreshDataTime(new DataCallback<Long>() {
         @Override
         public void onData(@Nullable Long value) {
            long thisTime = value != null ? (long) value : 0L;
            // refetch when the last refresh is more than four hours old
            if (14400000L < System.currentTimeMillis() - thisTime) {
               GameDataService.this.gamesRecommendListViewModel.fetchData();
            }

         }
      });
      return this.binder;
   }

   @Override
   public void onCreate() {
      this.mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      Logger2.debug(this.TAG, "onCreate");
      super.onCreate();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.dtoObserver != null) {
         this.gamesRecommendListViewModel.getDtoLiveData().removeObserver(this.dtoObserver);
         this.dtoObserver = null;
      }
      Logger2.debug(this.TAG, "onDestroy");
      this.mLifeCycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
   }

   @Override
   public void onRebind(@NotNull Intent intent) {
      super.onRebind(intent);
      Logger2.debug(this.TAG, "onRebind");
   }

   private final Observer<? super GameRecommendBean> getDtoObserver() {
      return new Observer<GameRecommendBean>() {
         @Override
         public void onChanged(@Nullable GameRecommendBean dto) {
            Logger2.debug(GameDataService.this.getTAG(), "work observer");
            GameRecommendCache.INSTANCE.saveRefreshDataTime(System.currentTimeMillis());
            EventBus.getInstance().post(new EventDataRefreshed());
         }
      };
   }
}
