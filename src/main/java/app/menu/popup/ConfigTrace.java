/*
 * Builds and shows a dropdown menu anchored to an AnchorView, using an androidx ListPopupWindow
 * and the inner adapter. addItem records every item, keeps the visible ones and widens menuWidth
 * to fit the widest title. show() then creates a fresh popup, sizes it from the background
 * padding, the measured list height and maxHeight, and displays it. The helper also listens to the
 * anchor: a layout change dismisses the popup, a global layout re-shows it or closes it when the
 * anchor is hidden, and onDismiss unregisters that global listener. dismiss() needs a prior
 * show(), because popup stays null until then.
 */
package app.menu.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;


import com.oplus.game.empowerment.folder.R;
import app.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigTrace implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnLayoutChangeListener
{
    /**
     * Both gravity constants hold BOTTOM|END, so the constructor's direction check yields
     * BOTTOM|END in either layout direction; setGravity can replace it before show.
     */
    private static final int END_GRAVITY = Gravity.BOTTOM | Gravity.END;
    private static final int DEFAULT_GRAVITY = Gravity.BOTTOM | Gravity.END;
    private final Context context;
    private final LayoutInflater inflater;
    private final MenuAdapter adapter;
    private final float textSize;
    private List<MenuItemImpl> visibleItems, allItems;
    private AnchorView anchorView;
    private ListPopupWindow popup;
    private ViewTreeObserver treeObserver;
    /**
     * menuWidth starts at the minimum-width resource and only grows in addItem; maxHeight caps the
     * popup height including background padding.
     */
    private int itemPadding, menuWidth, maxHeight, overlapOffset, verticalOffset, screenWidth, gravity;
    private ListView listView;
    private static final int ITEM_LAYOUT = R.layout.popup_menu_item;
    private static final int BACKGROUND_DRAWABLE = R.drawable.popup_menu_background;
    /**
     * Added before an int cast so the width rounds to the nearest pixel instead of truncating.
     */
    private static final float HALF_RATIO = 0.5f;

    public ConfigTrace(Context context, AnchorView anchorView)
    {
        this.context = context;
        this.allItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>();
        this.anchorView = anchorView;
        // Registered once here, so any relayout of the anchor closes an open popup through
        // onLayoutChange.
        this.anchorView.addOnLayoutChangeListener(this);
        this.inflater = LayoutInflater.from(context);
        this.adapter = new MenuAdapter();
        gravity = ViewCompat.getLayoutDirection(anchorView) == ViewCompat.LAYOUT_DIRECTION_RTL ? DEFAULT_GRAVITY : END_GRAVITY;
        Resources res = context.getResources();
        int ps = res.getDimensionPixelSize(R.dimen.popup_menu_text_size);
        // Text size comes from the resource pixel size and the current font scale via FontUtils;
        // the result is reused for title measuring in addItem and for each row's TextView.
        textSize = FontUtils.scaleTextSize(ps, res.getConfiguration().fontScale, 5);
        overlapOffset = res.getDimensionPixelOffset(R.dimen.popup_menu_horizontal_offset);
        verticalOffset = res.getDimensionPixelOffset(R.dimen.popup_menu_vertical_offset);
        itemPadding = res.getDimensionPixelSize(R.dimen.popup_menu_item_padding);
        menuWidth = res.getDimensionPixelOffset(R.dimen.popup_menu_min_width);
        maxHeight = res.getDimensionPixelOffset(R.dimen.popup_menu_max_height);
        int type = res.getConfiguration().orientation;
        DisplayMetrics metric = res.getDisplayMetrics();
        // In portrait this takes widthPixels, otherwise heightPixels, so the value is meant as the
        // portrait width whichever way the device is turned.
        screenWidth = type == Configuration.ORIENTATION_PORTRAIT ? metric.widthPixels : metric.heightPixels;
        // Serves only as the parent passed to getView while measuring rows; the shown popup builds
        // its own list view.
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Static accessors used by the inner adapter through ConfigTrace.this; this one hands out the
     * live list, not a copy.
     */
    public static List getVisibleItems(ConfigTrace helper)
    {
        return helper.visibleItems;
    }

    public static int getItemLayout()
    {
        return ITEM_LAYOUT;
    }

    public static LayoutInflater getInflater(ConfigTrace helper)
    {
        return helper.inflater;
    }

    public static AnchorView getAnchorView(ConfigTrace helper)
    {
        return helper.anchorView;
    }

    public static float getTextSize(ConfigTrace helper)
    {
        return helper.textSize;
    }

    public static Context getContext(ConfigTrace helper)
    {
        return helper.context;
    }

    /**
     * 测量ListView的内容高度
     */
    private int measureContentHeight(int widthMeasureSpec)
    {
        // Sums the measured height of every adapter row at the given exact width. One row view is
        // passed back as convertView while the view type stays the same, and it is dropped when
        // the type changes so getView inflates a matching one. Rows with a fixed positive height
        // are measured EXACTLY, the rest UNSPECIFIED. Example: three rows of 48px give 144; an
        // empty adapter gives 0.
        ListAdapter adapter = this.adapter;
        int height = 0;
        View itemView = null;
        int itemType = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            int positionType = adapter.getItemViewType(i);
            if (positionType != itemType)
            {
                itemType = positionType;
                itemView = null;
            }
            itemView = adapter.getView(i, itemView, listView);
            ViewGroup.LayoutParams layout = itemView.getLayoutParams();
            int heightSpec;
            if (layout != null && layout.height > 0)
            {
                heightSpec = View.MeasureSpec.makeMeasureSpec(layout.height, View.MeasureSpec.EXACTLY);
            } else
            {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            itemView.measure(widthMeasureSpec, heightSpec);
            height += itemView.getMeasuredHeight();
        }
        return height;
    }

    /**
     * 显示弹出菜单
     */
    private boolean showInternal()
    {
        // Every show builds a new ListPopupWindow and replaces the previous reference; it reads
        // the adapter's current visibleItems.
        this.popup = new ListPopupWindow(context, null, 0);
        popup.setOnDismissListener(this);
        popup.setOnItemClickListener(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        View anchor = this.anchorView;
        if (anchor != null)
        {
            // The listener is added only when no observer is held, that is on the first show or
            // after onDismiss cleared it, so repeated shows do not register it twice.
            boolean addTreeObserver = treeObserver == null;
            treeObserver = anchor.getViewTreeObserver();//保持对树观察者的引用
            if (addTreeObserver) treeObserver.addOnGlobalLayoutListener(this);//注册一次全局布局侦听
            popup.setAnchorView(anchor);
            popup.setDropDownGravity(gravity);
            Rect rect = new Rect();
            Resources res = context.getResources();
            Drawable ds = res.getDrawable(BACKGROUND_DRAWABLE);
            // The background's padding is read into rect and drives the width, the height cap, the
            // offsets and the list margins below.
            ds.getPadding(rect);
            int horizontal = rect.left + rect.right;
            int minWidth = this.menuWidth + horizontal;//最小宽度
            int maxWidth = screenWidth - 2 * overlapOffset;//最大宽度
            // Example: menuWidth 200 with padding 10+10 gives minWidth 220; screenWidth 1080 with
            // overlapOffset 24 gives maxWidth 1032, capped at 1052, so width is 220.
            int width = Math.min(minWidth, maxWidth + horizontal);//列表宽度
            popup.setContentWidth(width);
            // Rows are measured at the content width inside the background padding, so wrapped
            // titles are counted at their real height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width - rect.right - rect.left, View.MeasureSpec.EXACTLY);
            int listHeight = measureContentHeight(widthSpec);
            popup.setBackgroundDrawable(ds);
            int vertical = rect.top + rect.bottom;
            // When content plus vertical padding reaches maxHeight, the height is capped and,
            // after show, the list gets side margins equal to the background padding.
            boolean isHorizontalMargin = listHeight + vertical >= maxHeight;
            popup.setHeight(Math.min(listHeight + vertical, maxHeight));
            // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the
            // soft keyboard.
            popup.setInputMethodMode(2);
            // Example: overlapOffset 24 and right padding 10 shift the popup 14px left; bottom
            // padding 10 and verticalOffset 30 move it 20px up.
            int changedX = -overlapOffset + rect.right;
            int changedY = rect.bottom - verticalOffset;
            popup.setHorizontalOffset(changedX);
            popup.setVerticalOffset(changedY);
            popup.show();
            // getListView only returns the list after show(), so the styling and key listener must
            // come after it.
            ListView listView = popup.getListView();//返回底层列表视图
            listView.setBackgroundDrawable(null);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setOnKeyListener(this);
            if (isHorizontalMargin)
            {
                // Casts the list's layout params to MarginLayoutParams to set the side margins.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                params.leftMargin = rect.left;
                params.rightMargin = rect.right;
                listView.setLayoutParams(params);
            }
            return true;
        }
        return false;
    }

    public void addItem(MenuItemImpl item)
    {
        // Every item goes into allItems; only visible ones enter visibleItems and can widen the
        // menu.
        allItems.add(item);
        androidx.appcompat.view.menu.MenuItemImpl menuItem = item.getItemData();
        if (!menuItem.isVisible()) return;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        FontUtils.applyTextFlags(paint, true);
        visibleItems.add(item);
        String title = menuItem.getTitle().toString();
        float widthPlus = paint.measureText(title) + itemPadding;
        // Example: a title measuring 150.3px plus 32px padding gives 182.3, and adding 0.5 then
        // truncating gives 182; a smaller title keeps menuWidth unchanged.
        menuWidth = (int) (Math.max(menuWidth, widthPlus) + HALF_RATIO);//四舍五入
    }

    public void clearItems()
    {
        // Leaves menuWidth at its grown value and does not notify the adapter.
        allItems.clear();
        visibleItems.clear();
    }

    public void dismiss()
    {
        popup.dismiss();
    }

    public boolean isShowing()
    {
        return popup != null && popup.isShowing();
    }

    /**
     * 重新筛选可见且可用的菜单项
     */
    public void updateItems()
    {
        // Unlike addItem, this also drops disabled items, and it does not recompute menuWidth; the
        // adapter is notified so an open list redraws.
        visibleItems.clear();
        for (MenuItemImpl item : allItems)
        {
            androidx.appcompat.view.menu.MenuItemImpl menuItem = item.getItemData();
            if (menuItem.isVisible() && menuItem.isEnabled())
            {
                visibleItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }

    public void show()
    {
        // Fails with IllegalStateException when the anchor is null.
        if (!showInternal())
        {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    @Override
    public void onDismiss()
    {
        // A dead observer is swapped for the anchor's current one before removal; clearing the
        // field lets the next show register again.
        if (treeObserver != null)
        {
            if (!treeObserver.isAlive()) treeObserver = anchorView.getViewTreeObserver();
            treeObserver.removeGlobalOnLayoutListener(this);
            treeObserver = null;
        }
    }

    @Override
    public void onGlobalLayout()
    {
        // While showing, a null or hidden anchor closes the popup; otherwise show() on the open
        // popup updates its position and size.
        if (!isShowing()) return;
        if (anchorView == null || !anchorView.isShown())
        {
            dismiss();//弹出窗口将变得不可见时关闭弹出窗口
        } else if (isShowing())
        {
            popup.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes visibleItems, the same list the adapter renders, so row and item stay
        // aligned.
        MenuItemImpl trace = visibleItems.get(position);
        if (trace.isEnabled())
        {
            // The popup is dismissed before the item's click runs.
            popup.dismiss();
            trace.performClick();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Releasing the MENU key closes the popup and consumes the event; other keys pass on.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU)
        {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oL, int oT, int oR, int oB)
    {
        // Any relayout of the anchor closes an open popup.
        if (popup != null && popup.isShowing())
        {
            popup.dismiss();
        }
    }

    /**
     * Renders visibleItems directly from the outer helper; item ids are just positions.
     */
    public class MenuAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return visibleItems.size();
        }

        @Override
        public androidx.appcompat.view.menu.MenuItemImpl getItem(int position)
        {
            return visibleItems.get(position).getItemData();
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A null icon hides the ImageView. An AnimatedStateListDrawable gets a state array with
         * state_checked set when checked and negated when not, since a negative entry means the
         * state is absent. Other drawables are copied from their constant state, wrapped and
         * mutated so the anchor's tint list does not alter the menu item's own drawable.
         */
        @SuppressWarnings("deprecation")
        private void bindIcon(ImageView icon, MenuItemImpl item)
        {
            androidx.appcompat.view.menu.MenuItemImpl menuItem = item.getItemData();
            Drawable drawable = menuItem.getIcon();
            if (drawable != null)
            {
                icon.setVisibility(View.VISIBLE);
                if (drawable instanceof AnimatedStateListDrawable)
                {
                    int state = (menuItem.isChecked() ? 1 : -1) * android.R.attr.state_checked;
                    icon.setImageState(new int[]{state}, true);
                } else
                {
                    Drawable.ConstantState cstate = drawable.getConstantState();
                    drawable = cstate != null ? cstate.newDrawable() : drawable;
                    drawable = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTintList(drawable, getAnchorView(ConfigTrace.this).getIconTintList());
                }
            } else
            {
                icon.setVisibility(View.GONE);
            }
            icon.setImageDrawable(drawable);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled. The first row gets the top background, the last the bottom and
            // the rest the middle; a single row gets the top one because position 0 is checked
            // first.
            View view = convertView != null ? convertView : inflater.inflate(getItemLayout(), parent, false);
            int count = getCount();
            int background = position == 0 ? R.drawable.popup_menu_item_top : position == count - 1 ? R.drawable.popup_menu_item_bottom : R.drawable.popup_menu_item_middle;
            view.setBackgroundResource(background);
            // Row, icon and title take the item's enabled state, matching the check in
            // onItemClick.
            boolean clickable = visibleItems.get(position).isEnabled();
            view.setEnabled(clickable);
            ImageView icon = view.findViewById(R.id.popup_menu_icon);
            TextView title = view.findViewById(R.id.popup_menu_title);
            icon.setEnabled(clickable);
            title.setEnabled(clickable);
            bindIcon(icon, visibleItems.get(position));
            title.setText(visibleItems.get(position).getItemData().getTitle());
            title.setTextColor(getAnchorView(ConfigTrace.this).getItemTextColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(ConfigTrace.this));
            // The icon's start-side margin is the horizontal offset: rightMargin in RTL,
            // leftMargin otherwise.
            boolean isRtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL;
            Resources res = getContext(ConfigTrace.this).getResources();
            ViewGroup.MarginLayoutParams icon_params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
            if (isRtl)
            {
                icon_params.rightMargin = res.getDimensionPixelSize(R.dimen.popup_menu_horizontal_offset);
            } else
            {
                icon_params.leftMargin = res.getDimensionPixelSize(R.dimen.popup_menu_horizontal_offset);
            }
            return view;
        }
    }
}
