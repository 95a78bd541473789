/*
 * Builds the shared frame for list screens: a toolbar whose back button finishes the activity and
 * whose title comes from the subclass, plus a status-bar-height spacer placed at the top of the
 * app bar. After the first layout in which list item 0 exists, it sets that item's height to the
 * app bar height minus the toolbar offset. onViewCreated fills the fields that the static
 * accessors and the layout listener read.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.game.empowerment.folder.R;

public abstract class BaseListFragment extends BaseFragment {
  /**
   * Stays null unless onViewCreated finds the toolbar; the layout listener reads it through
   * getRecyclerView.
   */
  private RecyclerView recyclerView;
  private COUIToolbar toolbar;
  /**
   * Pixel size loaded in onViewCreated and subtracted from the app bar height; it stays 0 when no
   * toolbar is found.
   */
  private int toolbarOffset;

  public BaseListFragment() {
    super();
    recyclerView = null;
    toolbar = null;
  }

  public static RecyclerView getRecyclerView(BaseListFragment fag){
    return fag.recyclerView;
  }

  public static int getToolbarOffset(BaseListFragment fag){
    return fag.toolbarOffset;
  }

  /** Override this method to specify the toolbar title. */
  public abstract String getTitle();

  /**
   * Subclasses return true to keep their own window background instead of the default that
   * onViewCreated sets.
   */
  public boolean usesCustomBackground() {
    return false;
  }

  public COUIToolbar getToolbar() {
    return toolbar;
  }

  /**
   * Looks up the platform dimension by name at runtime; getIdentifier returns 0 when no resource
   * matches, so the height falls back to 0.
   */
  private int getStatusBarHeight(Context context) {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return resources.getDimensionPixelSize(resourceId);
    }
    return 0;
  }

  /**
   * An empty view that is full width and one status bar tall.
   */
  private View createStatusBarSpacer() {
    ImageView imageView = new ImageView(getActivity());
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, this.getStatusBarHeight(imageView.getContext()));
    imageView.setLayoutParams(layoutParams);
    return imageView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar = view.findViewById(R.id.base_list_toolbar);
    // This early return also skips the list sizing and the window background below.
    if (toolbar == null) {
      return;
    }

    toolbar.setNavigationIcon(R.drawable.base_list_back);
    toolbar.setNavigationContentDescription(R.string.base_list_back);
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Activity activity = getActivity();
            if (activity != null) {
              activity.finish();
            }
          }
        });
    toolbar.setTitle(getTitle());

    toolbarOffset = getResources().getDimensionPixelSize(R.dimen.base_list_toolbar_offset);

    AppBarLayout appBarLayout = view.findViewById(R.id.base_list_appbar);
    if (appBarLayout != null) {
      View statusBarSpacer = createStatusBarSpacer();
      // Index 0 puts the spacer above every other child of the app bar, including the toolbar.
      appBarLayout.addView(statusBarSpacer, 0, statusBarSpacer.getLayoutParams());
    }

    recyclerView = getListView();
    if (recyclerView != null) {
      // Lets the list pass its scroll events to nested-scrolling parents.
      ViewCompat.setNestedScrollingEnabled(recyclerView, true);
      recyclerView.getViewTreeObserver()
              .addOnGlobalLayoutListener(
                      new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                          RecyclerView.LayoutManager layoutManager =
                                  getRecyclerView(BaseListFragment.this).getLayoutManager();
                          // Item 0 exists only after it has been laid out, so the listener keeps
                          // running on each layout until it appears.
                          View item0 = layoutManager == null ? null : layoutManager.findViewByPosition(0);
                          if (item0 != null) {
                            // For example, an app bar measured at 300 px with an offset of 60
                            // gives item 0 a height of 240 px; a missing app bar or a result of 0
                            // or less leaves the item unchanged.
                            int height = appBarLayout == null ? 0 : appBarLayout.getMeasuredHeight() - getToolbarOffset(BaseListFragment.this);
                            if (height > 0) {
                              RecyclerView.LayoutParams params =
                                      (RecyclerView.LayoutParams) item0.getLayoutParams();
                              params.height = height;
                              item0.setLayoutParams(params);
                            }
                            // Removing the listener once item 0 is found means the sizing runs
                            // only once, so later changes in app bar height do not resize the
                            // item.
                            getRecyclerView(BaseListFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                          }
                        }
                      });
    }

    // Set default window background.
    if (getActivity() != null && !usesCustomBackground()) {
      // The background is set on the activity's window, so it applies to the whole activity and
      // not only to this fragment.
      getActivity().getWindow().setBackgroundDrawableResource(R.drawable.base_list_window_background);
    }
  }

  @Override
  public RecyclerView onCreateRecyclerView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout's root must be a COUIRecyclerView or the cast fails; attachToRoot is false
    // because the caller attaches the returned view.
    COUIRecyclerView contentView =
        (COUIRecyclerView)
            inflater.inflate(
                R.layout.base_list_recycler_view, container, false);

    contentView.setEnablePointerDownAction(false);
    contentView.setLayoutManager(onCreateLayoutManager());
    return contentView;
  }
}
