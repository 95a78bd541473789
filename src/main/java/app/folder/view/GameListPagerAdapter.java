package app.folder.view;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Metadata(
   d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0006\u0010\u000f\u001a\u00020\u0010J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0012H\u0016J\u001a\u0010\u0016\u001a\u00020\u00102\u0012\u0010\u0017\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\f0\fJ \u0010\u0018\u001a\u00020\u00102\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u001b\u001a\u00020\u001cH\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\r\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\f\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d"},
   d2 = {"Lcom/oplus/game/empowerment/folder/view/GameListPagerAdapter;", "Landroidx/fragment/app/FragmentPagerAdapter;", "context", "Landroid/content/Context;", "mFragmentManager", "Landroidx/fragment/app/FragmentManager;", "(Landroid/content/Context;Landroidx/fragment/app/FragmentManager;)V", "getContext", "()Landroid/content/Context;", "mCurrentPrimaryItem", "Lcom/oplus/game/empowerment/folder/view/GameListFragment;", "mGameListFragments", "", "mPagerDataList", "Lcom/oplus/game/empowerment/folder/gamelist/request/GameRecommendBean$GameBean;", "changeTextColor", "", "getCount", "", "getItem", "Landroidx/fragment/app/Fragment;", "position", "setData", "pagerDataList", "setPrimaryItem", "container", "Landroid/view/ViewGroup;", "primaryItem", "", "game-recommend-folder_release"},
   k = 1,
   mv = {1, 7, 1},
   xi = 48
)
public final class GameListPagerAdapter extends FragmentPagerAdapter {
   @NotNull
   private List<GameListFragment> mGameListFragments;
   @Nullable
   private List<List<GameRecommendBean.GameBean>> mPagerDataList;
   @Nullable
   private GameListFragment mCurrentPrimaryItem;
   @NotNull
   private final Context mContext;

   @Override
   @NotNull
   public Fragment getItem(int position) {
      GameListFragment item;
      if (this.mGameListFragments.size() > position && this.mGameListFragments.get(position) != null) {
         item = this.mGameListFragments.get(position);
      } else {
         item = new GameListFragment();
         while (this.mGameListFragments.size() < position) {
            this.mGameListFragments.add(null);
         }
         if (this.mGameListFragments.size() > position) {
            this.mGameListFragments.set(position, item);
         } else {
            this.mGameListFragments.add(item);
         }
      }

      List<List<GameRecommendBean.GameBean>> pagerDataList = this.mPagerDataList;
      if (pagerDataList != null) {
         item.setData(position, pagerDataList.get(position));
      }

      return item;
   }

   public final void releaseFragments() {
      Iterator<GameListFragment> iterator = this.mGameListFragments.iterator();

      while(iterator.hasNext()) {
         GameListFragment fragment = iterator.next();
         if (fragment != null) {
            fragment.changeTextColor();
         }
      }

   }

   @NotNull
   public final Context getContext() {
      return this.mContext;
   }

   public final void setData(@NotNull List<List<GameRecommendBean.GameBean>> pagerDataList) {
      this.mPagerDataList = pagerDataList;
      for (int i = 0; i < this.mGameListFragments.size() && i < pagerDataList.size(); i++) {
         GameListFragment fragment = this.mGameListFragments.get(i);
         if (fragment != null) {
            fragment.setData(i, pagerDataList.get(i));
         }
      }
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      List<List<GameRecommendBean.GameBean>> pagerDataList = this.mPagerDataList;
      int size = 0;
      if (pagerDataList != null) {
         size = pagerDataList.size();
      }

      Log.e("GameListPagerAdapter", "size = " + size);
      return size;
   }

   @Override
   public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object primaryItem) {
      GameListFragment fragment = (GameListFragment) primaryItem;
      if (!Intrinsics.areEqual(fragment, this.mCurrentPrimaryItem)) {
         Fragment currentItem = this.mCurrentPrimaryItem;
         if (currentItem != null) {
            currentItem.setMenuVisibility(false);
            currentItem.setUserVisibleHint(false);
         }

         fragment.setMenuVisibility(true);
         fragment.setUserVisibleHint(true);
         this.mCurrentPrimaryItem = fragment;
      }

   }

   public GameListPagerAdapter(@NotNull Context context, @NotNull FragmentManager mFragmentManager) {
      super(mFragmentManager);
      this.mContext = context;
      this.mGameListFragments = new ArrayList<>();
   }
}
