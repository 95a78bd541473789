/*
 * Shows menu rows in a popup window tied to an anchor view, sizes the window to fit its rows, and
 * animates it in and out. Callers supply rows through setItems or a custom adapter. Then show,
 * showCentered or refreshPosition runs attachToAnchor, which binds the adapter, registers the
 * anchor with PopupPositionUtils, measures every row and sets the container as content. After that
 * the window is placed, and a scale-and-fade entry starts from a pivot that points at the anchor.
 * A tap on a row with sub-items opens a second ListPopup, either beside the row or in place of
 * this one. A change in the anchor root view's bounds while showing dismisses the popup.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;

import com.oplus.game.empowerment.folder.R;
import app.ui.theme.ThemeUtils;
import animation.DisplayUtil;
import app.util.PopupPositionUtils;

import com.garberex.appcompat.list.COUIForegroundListView;
import com.garberex.component.responsiveui.unit.Dp;
import com.garberex.component.responsiveui.window.WindowHeightSizeClass;
import com.garberex.component.responsiveui.window.WindowSizeClass;
import com.garberex.component.responsiveui.window.WindowWidthSizeClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the anchor's root view: attachToAnchor adds the listener, and dismissal removes it.
 */
public class ListPopup extends BasePopup implements View.OnLayoutChangeListener {

    /**
     * When customAdapter is set it takes priority over listAdapter; currentAdapter is whichever
     * one updateAdapter chose, and measureContent reads it.
     */
    private BaseAdapter customAdapter;
    private BaseAdapter listAdapter;
    private BaseAdapter currentAdapter;

    private ListView listView;

    private List<PopupItem> items;

    private ViewGroup container;

    private ListView containerListView;
    /**
     * Left, top, right and bottom, as given to setOffsets. Only left and top reach
     * PopupPositionUtils.setAnchor, and they are negated there; all four are copied to the
     * sub-popup.
     */
    private int[] offsets = new int[4];
    private View anchorView;
    /**
     * When true and not in full-screen mode, the popup is placed at the anchor's bottom edge, and
     * its height is capped to the space below the anchor.
     */
    private boolean anchorAligned = false;
    /**
     * Added only to the sub-popup position computed in the row click handler.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int minWidth;
    private int iconSpacing;
    /**
     * A non-zero value replaces the summed row heights in measureContent.
     */
    private int forcedHeight;

    /**
     * Last position passed to showAt, after clamping; computePivot derives the animation pivot
     * from it.
     */
    private Point touchPoint = new Point();

    private Rect anchorVisibleRect;
    /**
     * Space around the list inside the container: the corner radius on each side plus vertical
     * margins. It is added to the measured content size and subtracted from the available width.
     */
    private Rect padding;

    private boolean clipToVisibleRect = true;

    private AdapterView.OnItemClickListener itemClickListener;

    private ItemSelectListener secondaryClickListener;

    private ListPopup subPopup;

    /**
     * Row painted with the selected colour while its sub-popup is open; the sub-popup's dismiss
     * listener restores it.
     */
    private View highlightedRow;

    private Context context;

    private int enterDuration;
    private int exitDuration;
    private Interpolator enterInterpolator;
    private Interpolator exitInterpolator;
    private float pivotX;
    private float pivotY;
    /**
     * True from the start to the end of the fade-out, so a dismiss call during the fade closes the
     * window at once instead of starting another fade.
     */
    private boolean animating;

    private static final float CENTER_PIVOT = 0.5f;
    private static final float EDGE_PIVOT = 0.0f;
    private static final int LONG_TITLE_LENGTH = 5;

    /**
     * The window transitions are cleared and the animation style is set to 0, so hasAnimationStyle
     * is false and the view animations in startEnterAnimation and startExitAnimation run.
     */
    public ListPopup(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<>();
        this.minWidth = context.getResources().getDimensionPixelSize(R.dimen.coui_popupwindow_menu_min_width);
        this.iconSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.coui_popupwindow_icon_spacing);

        this.containerListView = new ListView(context);
        this.containerListView.setDivider(null);
        // This list is only the parent passed to adapter.getView while measuring rows; -1 is
        // MATCH_PARENT.
        this.containerListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.container = this.createContainer(context);
        // A transparent window background, so only the list's own drawable and rounded outline
        // show.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setExitTransition(null);
        this.setEnterTransition(null);
        this.enterDuration = context.getResources().getInteger(R.integer.coui_anim_time_super_long);
        this.exitDuration = context.getResources().getInteger(R.integer.coui_anim_time_super_long);
        this.enterInterpolator = AnimationUtils.loadInterpolator(context, R.anim.coui_curve_default);
        this.exitInterpolator = AnimationUtils.loadInterpolator(context, R.anim.coui_curve_default);
        this.setAnimationStyle(0);
    }

    /**
     * Null is ignored, which keeps the previous rows and adapter. Each call makes a new
     * PopupAdapter, so call setItemTextColor and setItemTextAppearance after this, since they act
     * on the current adapter instance.
     */
    public void setItems(List<PopupItem> items) {
        if (items != null) {
            this.items = items;
            this.listAdapter = new PopupAdapter(this.context, items);
        }

    }

    /**
     * Does nothing before setItems has built the built-in adapter.
     */
    public void setItemTextColor(ColorStateList colors) {
        if (this.listAdapter instanceof PopupAdapter) {
            ((PopupAdapter)this.listAdapter).setTextColor(colors);
        }

    }

    public void setOffsets(int left, int top, int right, int bottom) {
        this.offsets[0] = left;
        this.offsets[1] = top;
        this.offsets[2] = right;
        this.offsets[3] = bottom;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemTextAppearance(int resId) {
        if (this.listAdapter instanceof PopupAdapter) {
            ((PopupAdapter)this.listAdapter).setTextAppearance(resId);
        }

    }

    public void setClipToVisibleRect(boolean enabled) {
        this.clipToVisibleRect = enabled;
    }

    public void setSecondaryClickListener(ItemSelectListener listener) {
        this.secondaryClickListener = listener;
    }

    public void setOffset(int xoff, int yoff) {
        this.offsetX = xoff;
        this.offsetY = yoff;
    }

    /**
     * Runs the full show path again, including measuring and the entry animation. It does nothing
     * until an anchor view is set.
     */
    public void refreshPosition() {
        if (this.anchorView != null) {
            this.show(this.anchorView);
        }
    }

    public void show(View anchor) {
        // Skips everything while the hosting activity is finishing. The order matters:
        // attachToAnchor measures, so showAtAnchor uses the new size, and computePivot reads the
        // touch point that showAt records.
        if (!(this.context instanceof Activity) || !((Activity)this.context).isFinishing()) {
            this.attachToAnchor(anchor, false);
            this.showAtAnchor();
            this.computePivot();
            this.startEnterAnimation();
        }
    }

    /**
     * Measures with popup set to true, so the height is capped to the space above the anchor. The
     * window is centred over the anchor, and the top-bound clamp in showAt applies only when the
     * root view has no toolbar layout.
     */
    public void showCentered(View anchor) {
        this.attachToAnchor(anchor, true);
        Point p = this.computeAnchoredPoint(this.getWidth(), this.getHeight());
        this.showAt(this.anchorView, 0, p.x, p.y, !this.hasToolbar());
        this.computePivot();
        this.startEnterAnimation();
    }

    public void showAt(View anchor, int gravity, int x, int y, boolean allowDrag) {
        // keep the popup below the top bound
        if (allowDrag) {
            // Clamping happens before the touch point is recorded, so the pivot matches where the
            // window actually lands.
            y = Math.max(PopupPositionUtils.getBoundsTop(), y);
        }

        this.setTouchPoint(x, y);
        super.showAtLocation(anchor, gravity, x, y);
    }

    private void showAtAnchor() {
        // computePosition gives the default placement for the measured size. When anchor-aligned
        // outside full-screen mode, only y is replaced by the anchor rect's bottom.
        Point p = PopupPositionUtils.computePosition(this.anchorView.getContext(), this.getWidth(), this.getHeight(), false);
        int anchorX = p.x;
        int anchorY = p.y;
        int bottom = this.isFullScreen() ? PopupPositionUtils.getAnchorY() : PopupPositionUtils.getAnchorRect().bottom;
        if (this.anchorAligned && !this.isFullScreen()) {
            this.showAt(this.anchorView, 0, anchorX, bottom, true);
        } else {
            this.showAt(this.anchorView, 0, anchorX, anchorY, true);
        }

    }

    private void setTouchPoint(int anchorX, int anchorY) {
        this.touchPoint.set(anchorX, anchorY);
    }

    private int getAvailableHeight() {
        return PopupPositionUtils.getBoundsBottom() - PopupPositionUtils.getBoundsTop();
    }

    private int getAvailableWidth() {
        // The window frame width minus horizontal padding; measureContent uses it as the AT_MOST
        // width for each row.
        return PopupPositionUtils.getWindowFrame().right - PopupPositionUtils.getWindowFrame().left - this.padding.left - this.padding.right;
    }

    private boolean isFullScreen() {
        return PopupPositionUtils.hasAnchorPoint();
    }

    private boolean hasAnimationStyle() {
        return this.getAnimationStyle() != 0;
    }

    private boolean hasToolbar() {
        // True when the root view contains the sec_menu_layout view. This changes the height cap
        // in measureContent and the clamp in showCentered.
        return this.anchorView.getRootView().findViewById(R.id.sec_menu_layout) != null;
    }

    private void updateVisibleRect() {
        if (this.clipToVisibleRect) {
            // Hands the on-screen visible rect of the item_root view to PopupPositionUtils. When
            // clipping is off or the view is missing, nothing is updated.
            View horizontalScrollView = this.anchorView.getRootView().findViewById(R.id.item_root);
            if (horizontalScrollView != null) {
                this.anchorVisibleRect = new Rect();
                horizontalScrollView.getGlobalVisibleRect(this.anchorVisibleRect);
                PopupPositionUtils.setVisibleRect(this.anchorVisibleRect);
            }
        }

    }

    private void startEnterAnimation() {
        // Runs only when no window animation style is set. Pivot type 1 is RELATIVE_TO_SELF, so
        // pivotX and pivotY are fractions of the container's size, and the container grows from
        // 90% while fading in.
        if (!this.hasAnimationStyle()) {
            Animation scale = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, 1, this.pivotX, 1, this.pivotY);
            Animation alpha = new AlphaAnimation(0.0F, 1.0F);
            scale.setDuration(this.enterDuration);
            scale.setInterpolator(this.enterInterpolator);
            alpha.setDuration(this.exitDuration);
            alpha.setInterpolator(this.exitInterpolator);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scale);
            set.addAnimation(alpha);
            this.container.startAnimation(set);
        }
    }

    /**
     * The window is not removed here; fadeOutListener calls finishDismiss when the fade ends.
     */
    private void startExitAnimation() {
        Animation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(this.exitDuration);
        alpha.setInterpolator(this.exitInterpolator);
        alpha.setAnimationListener(this.fadeOutListener);
        this.container.startAnimation(alpha);
    }

    /**
     * Puts the pivot at the anchor, as a fraction of the popup size. Example: the popup is at x
     * 100 with width 200, so its centre is 200; with anchor x 250, pivotX = 50/200 + 0.5 = 0.75. A
     * popup whose top is at or below the anchor y grows from its top edge (pivotY 0). Otherwise,
     * with a top of 300, an anchor y of 400 and a height of 400, pivotY = 0.25.
     */
    private void computePivot() {
        int anX = this.touchPoint.x;
        int winCenterX = anX + this.getWidth() / 2;
        if (winCenterX == PopupPositionUtils.getAnchorX()) {
            this.pivotX = 0.5F;
        } else {
            this.pivotX = (float)(PopupPositionUtils.getAnchorX() - winCenterX) / (float)this.getWidth() + 0.5F;
        }

        this.pivotY = this.touchPoint.y >= PopupPositionUtils.getAnchorY() ? 0.0F : (float)(PopupPositionUtils.getAnchorY() - this.touchPoint.y) / (float)this.getHeight();
    }

    private Point computeAnchoredPoint(int width, int height) {
        // Centres the popup over the anchor and puts its bottom edge on the anchor's top. Only x
        // is clamped; the left bound is applied last, so it wins when the popup is wider than the
        // bounds. Example: anchor centre 100, width 300, bounds 0..1080 gives x -50, which is
        // clamped to 0.
        int xpos = PopupPositionUtils.getAnchorRect().centerX() - width / 2;
        int ypos = PopupPositionUtils.getAnchorRect().top - height;
        xpos = Math.min(xpos, PopupPositionUtils.getBoundsRight() - width);
        xpos = Math.max(PopupPositionUtils.getBoundsLeft(), xpos);
        return new Point(xpos, ypos);
    }

    private void updateAdapter() {
        this.currentAdapter = this.customAdapter == null ? this.listAdapter : this.customAdapter;
        this.listView.setAdapter(this.currentAdapter);
        // The internal listener is installed only when a caller listener exists, because it calls
        // that listener without a null check.
        if (this.itemClickListener != null) {
            this.listView.setOnItemClickListener(this.internalItemClickListener);
        }

    }

    /**
     * Built once and then reused. The sub-items are reloaded from the row that was clicked. Input
     * method mode 2 means the popup needs no input method.
     */
    private void createSubPopup(final int position, final Context context) {
        // Creates the sub-popup once and then reuses it; its listeners are bound to this parent
        // popup.
        if (this.subPopup == null) {
            this.subPopup = new ListPopup(context);
            this.subPopup.setInputMethodMode(2);
            this.subPopup.setNested(true);
            this.subPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int itemPos, long id) {
                    if (ListPopup.this.secondaryClickListener != null) {
                        ListPopup.this.secondaryClickListener.onItemClick(adapterView, view, itemPos, id);
                    }

                    // Both levels close after the secondary listener has run.
                    ListPopup.this.subPopup.dismiss();
                    ListPopup.this.dismiss();
                }
            });
            this.subPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (ListPopup.this.highlightedRow != null) {
                        ListPopup.this.highlightedRow.setBackgroundColor(ThemeUtils.getAttrColor(context, R.attr.coui_popup_menu_item_background_color));
                        ListPopup.this.highlightedRow = null;
                    }
                }
            });
        }

        // attachToAnchor measures the sub-popup here, so its width and height are ready when the
        // click handler positions it.
        this.subPopup.setItems(((PopupItem)this.items.get(position)).getSubItems());
        this.subPopup.attachToAnchor(this.getAnchorView(), false);
    }

    /**
     * Extra width for the icon column, decided by the first row that has either an icon or a title
     * longer than five characters. Such a row yields the icon's intrinsic width plus spacing, or
     * the spacing alone. Example: a first row with a 24 px icon and spacing 8 gives 32. If no row
     * qualifies, the result is 0.
     */
    private int computeIconWidth() {
        for (PopupItem item : this.items) {
            if (item.getIconId() != 0 || item.getIcon() != null) {
                Drawable drawable;
                if (item.getIcon() == null) {
                    // When a row has only an icon id, the drawable is loaded from resources to
                    // read its width.
                    drawable = this.context.getResources().getDrawable(item.getIconId());
                } else {
                    drawable = item.getIcon();
                }

                return drawable.getIntrinsicWidth() + this.iconSpacing;
            }

            if (item.getTitle().length() > 5) {
                return this.iconSpacing;
            }
        }

        return 0;
    }

    private void updatePopupSize(boolean popup, int width, int height) {
        // Moves and resizes the window only while it is showing and its size changed; a hidden
        // popup just takes the size set afterwards.
        if (this.isShowing() && (height != this.getHeight() || width != this.getWidth())) {
            Point p = popup ? this.computeAnchoredPoint(width, height) : PopupPositionUtils.computePosition(this.anchorView.getContext(), width, height, false);
            this.update(p.x, p.y, width, height);
        }

    }

    public static boolean isCompactWindow(Context context, int windowWidth, int windowHeight) {
        // Converts the pixel sizes to dp, using absolute values, and reports compact if either the
        // width class or the height class is Compact.
        WindowSizeClass sizeClass = WindowSizeClass.Companion.calculateFromSize(Dp.Companion.pixel2Dp(context, Math.abs(windowWidth)), Dp.Companion.pixel2Dp(context, Math.abs(windowHeight)));
        return sizeClass.getWindowWidthSizeClass() == WindowWidthSizeClass.Compact || sizeClass.getWindowHeightSizeClass() == WindowHeightSizeClass.Compact;
    }

    /**
     * Requires currentAdapter, which updateAdapter sets, and rows with AbsListView layout params.
     * Each row is inflated fresh and measured at most as wide as the available width. A row is
     * measured at its exact height, or unconstrained when the height is WRAP_CONTENT (-2). The
     * heights are summed and the widest row is kept.
     */
    public void measureContent(boolean popup) {
        ListAdapter adapter = this.currentAdapter;
        int width = View.MeasureSpec.makeMeasureSpec(this.getAvailableWidth(), -2147483648);
        int height = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        int heightSum = 0;
        int maxWidth = 0;

        for (int i = 0; i < count; ++i) {
            View itemView = adapter.getView(i, (View)null, this.containerListView);
            int itemHeight = ((AbsListView.LayoutParams)itemView.getLayoutParams()).height;
            height = View.MeasureSpec.makeMeasureSpec(0, 0);
            if (itemHeight != -2) {
                height = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
            }

            itemView.measure(width, height);
            int childWidth = itemView.getMeasuredWidth();
            int childHeight = itemView.getMeasuredHeight();
            if (childWidth > maxWidth) {
                maxWidth = childWidth;
            }

            heightSum += childHeight;
        }

        int contentHeight = this.forcedHeight != 0 ? this.forcedHeight : heightSum;
        int availableHeight = this.getAvailableHeight();
        int anchorAvailableHeight = PopupPositionUtils.getBoundsBottom() - PopupPositionUtils.getAnchorRect().bottom;
        int popupMaxHeight = availableHeight;
        // Example: bounds 100..2000 give 1900; with the anchor bottom at 1500, only 500 lies
        // below, so an anchor-aligned popup is capped at 500.
        if (this.anchorAligned && availableHeight > anchorAvailableHeight) {
            popupMaxHeight = anchorAvailableHeight;
        }

        // The minimum width applies to the content before padding. Example: widest row 150,
        // minWidth 200, radius 16 on each side gives 232.
        int maxPopupWidth = Math.max(maxWidth, this.minWidth) + this.padding.left + this.padding.right;
        int popupHeight = Math.min(popupMaxHeight, contentHeight + this.padding.top + this.padding.bottom);
        if (popup) {
            // shown above the anchor: limit to the space above it
            int anchorTop = this.isFullScreen() ? PopupPositionUtils.getAnchorY() : PopupPositionUtils.getAnchorRect().top;
            // With a toolbar present, the window's vertical offset is added to the anchor top
            // before the top inset is subtracted.
            int offsetHeight = this.hasToolbar() ? anchorTop + PopupPositionUtils.getWindowOffset()[1] : anchorTop;
            int maxPopupHeight = offsetHeight - DisplayUtil.getTopInset(this.context);
            popupHeight = Math.min(maxPopupHeight, popupHeight);
        }

        // The icon column is added last, and the total is capped to the width between the left and
        // right bounds.
        int popupWidth = Math.min(maxPopupWidth + this.computeIconWidth(), PopupPositionUtils.getBoundsRight() - PopupPositionUtils.getBoundsLeft());
        // Runs before setWidth and setHeight, so it compares the new size against the old one.
        this.updatePopupSize(popup, popupWidth, popupHeight);
        this.setWidth(popupWidth);
        this.setHeight(popupHeight);
    }

    public void resetOffsets() {
        this.setOffsets(0, 0, 0, 0);
    }

    public void setCustomAdapter(BaseAdapter customAdapter) {
        this.customAdapter = customAdapter;
    }

    public void setAnchorAligned(boolean anchorAligned) {
        this.anchorAligned = anchorAligned;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setForcedHeight(int forcedHeight) {
        this.forcedHeight = forcedHeight;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * Clears the content and dismisses through the base class, which bypasses this class's
     * animated dismiss.
     */
    public void finishDismiss() {
        super.setContentView(null);
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Closes at once when a window animation style exists or the fade is already running.
        // Otherwise it starts the fade, and closing happens when the fade ends.
        if (this.animating || this.hasAnimationStyle()) {
            if (this.anchorView != null) {
                this.anchorView.getRootView().removeOnLayoutChangeListener(this);
            }

            this.finishDismiss();
        } else {
            this.startExitAnimation();
        }

    }

    /**
     * Does nothing without an anchor or an adapter. The layout listener is removed before it is
     * added, so repeated calls leave a single registration.
     */
    public void attachToAnchor(View anchor, boolean popup) {
        if (anchor != null && (this.listAdapter != null || this.customAdapter != null)) {
            this.anchorView = anchor;
            this.updateAdapter();
            this.anchorView.getRootView().removeOnLayoutChangeListener(this);
            this.anchorView.getRootView().addOnLayoutChangeListener(this);
            // The anchor is registered before updateVisibleRect and measureContent, which read its
            // geometry from PopupPositionUtils.
            PopupPositionUtils.setAnchor(anchor, -this.offsets[0], -this.offsets[1]);
            this.updateVisibleRect();
            this.measureContent(popup);
            this.setContentView(this.container);
        }
    }

    private ViewGroup createContainer(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.coui_popup_container_list_layout, (ViewGroup)null);
        FrameLayout root = (FrameLayout)contentView;
        // The layout's popup_list must be a COUIForegroundListView for the cast below.
        this.listView = (ListView)root.findViewById(R.id.popup_list);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.couiPopupListBackground});
        Drawable drawable = ta.getDrawable(0);
        // The theme attribute takes priority; the bundled list background is the fallback.
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.coui_popup_list_background_bg);
        }

        int listRadius = context.getResources().getDimensionPixelOffset(R.dimen.coui_popup_background_corner_radius);
        int marginTop = context.getResources().getDimensionPixelOffset(R.dimen.coui_popup_margin_11);
        int marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.coui_popup_margin_13);
        // The horizontal padding equals the corner radius, so rows clear the rounded corners.
        this.padding = new Rect(listRadius, marginBottom, listRadius, marginTop);
        this.listView.setBackground(drawable);
        ((COUIForegroundListView)this.listView).setRadius(this.context.getResources().getDimensionPixelOffset(R.dimen.coui_popup_background_corner_radius));
        DisplayUtil.setOutline(this.listView, context.getResources().getDimensionPixelOffset(R.dimen.coui_popup_background_corner_radius), context.getResources().getColor(R.color.coui_component_white_round_land_color));
        ta.recycle();
        return root;
    }

    /**
     * Sets the background on the container rather than the list, and falls back to the toolbar
     * background drawable.
     */
    public void updateBackground() {
        TypedArray ta = this.context.getTheme().obtainStyledAttributes(new int[]{R.attr.couiPopupListBackground});
        Drawable drawable = ta.getDrawable(0);
        if (drawable == null) {
            drawable = this.context.getResources().getDrawable(R.drawable.coui_popup_toolbar_background_bg);
        }

        this.container.setBackground(drawable);
        ta.recycle();
    }

    public ListAdapter getListAdapter() {
        return this.listView != null ? this.listView.getAdapter() : null;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public List<PopupItem> getItems() {
        return this.items;
    }

    public ListView getListView() {
        return this.listView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect rect = new Rect(left, top, right, bottom);
        Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
        // Any change to the root view's bounds while showing closes the popup rather than
        // repositioning it.
        if (this.isShowing() && !rect.equals(oldRect)) {
            this.dismiss();
        }

    }

    private Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (anchorView != null) {
                anchorView.getRootView().removeOnLayoutChangeListener(ListPopup.this);
            }

            finishDismiss();
            // This is cleared only after finishDismiss, so a dismiss call made from a dismiss
            // listener during it takes the immediate path.
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private final AdapterView.OnItemClickListener internalItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            ListPopup.this.itemClickListener.onItemClick(adapterView, view, position, id);
            // The bounds check guards against positions that items has no entry for, such as rows
            // from a custom adapter.
            if (!ListPopup.this.items.isEmpty() && ListPopup.this.items.size() > position && ListPopup.this.items.get(position) != null && ((PopupItem)ListPopup.this.items.get(position)).hasSubItems()) {
                Context wrapper = ListPopup.this.getAnchorView().getContext();
                ListPopup.this.createSubPopup(position, wrapper);
                int availWidth;
                int x;
                // In a compact window, this popup is replaced by the sub-popup at the same anchor
                // and offsets.
                if (isCompactWindow(ListPopup.this.context, PopupPositionUtils.getWindowFrame().width(), PopupPositionUtils.getWindowFrame().height())) {
                    ListPopup.this.dismiss();
                    ListPopup.this.subPopup.setOffsets(ListPopup.this.offsets[0], ListPopup.this.offsets[1], ListPopup.this.offsets[2], ListPopup.this.offsets[3]);
                    ListPopup.this.subPopup.show(ListPopup.this.getAnchorView());
                } else {
                    // In a wider window, the row is highlighted and the sub-popup is placed beside
                    // the list, with an icon-width gap.
                    view.setBackgroundColor(ThemeUtils.getAttrColor(wrapper, R.attr.coui_popup_menu_item_bg_color_selected));
                    ListPopup.this.highlightedRow = view;
                    availWidth = wrapper.getResources().getDimensionPixelOffset(R.dimen.coui_popup_icon_width);
                    int yMargin = wrapper.getResources().getDimensionPixelOffset(R.dimen.coui_popup_margin_28);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Converts screen coordinates to the window's own coordinates.
                    location[0] -= PopupPositionUtils.getWindowOffset()[0];
                    location[1] -= PopupPositionUtils.getWindowOffset()[1];
                    // Example: a row at x 400, sub-popup width 300 and gap 24 give a left-side x
                    // of 76. With a list width of 360, the right-side x is 400 + 360 + 24 = 784.
                    x = location[0] - ListPopup.this.subPopup.getWidth() - availWidth;
                    int revX = x + ListPopup.this.offsetX;
                    int x2 = location[0] + adapterView.getWidth() + availWidth;
                    int reX2 = x2 + ListPopup.this.offsetX;
                    boolean rtl = ViewCompat.getLayoutDirection(ListPopup.this.getAnchorView()) == 1;
                    // move to the other side of the list if it fits there
                    if ((revX < 0 || rtl) && ListPopup.this.subPopup.getWidth() + reX2 <= PopupPositionUtils.getWindowFrame().right) {
                        revX = reX2;
                    }

                    // x2 is reused as the sub-popup's top: the row top minus a margin, plus
                    // offsetY.
                    x2 = location[1] - yMargin + ListPopup.this.offsetY;
                    int availableHeight = PopupPositionUtils.getBoundsBottom() - x2;
                    if (availableHeight > ListPopup.this.subPopup.getHeight()) {
                        ListPopup.this.subPopup.attachToAnchor(ListPopup.this.getAnchorView(), false);
                        // Calls showAtLocation directly rather than showAt, so the top-bound
                        // clamp, the touch point and the entry animation are skipped.
                        ListPopup.this.subPopup.showAtLocation(ListPopup.this.getAnchorView(), 0, revX, x2);
                    } else {
                        // Not enough room below the row, so the sub-popup replaces this one, as in
                        // the compact case.
                        ListPopup.this.dismiss();
                        ListPopup.this.subPopup.setOffsets(ListPopup.this.offsets[0], ListPopup.this.offsets[1], ListPopup.this.offsets[2], ListPopup.this.offsets[3]);
                        ListPopup.this.subPopup.show(ListPopup.this.getAnchorView());
                    }
                }
            }

        }
    };
}
