package app.panel.inset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.garberex.appcompat.panel.COUIPanelContentLayout;

/**
 * Keeps a bottom-sheet panel clear of the keyboard: the panel's host hands every window-insets
 * change to onInsetsApplied, and the animator moves the panel (or its content and button bar).
 */
public abstract class BasePanelAnimator {

    public abstract void onInsetsApplied(Context context, ViewGroup panel, WindowInsets insets, View rootView, boolean imeVisible);

    public abstract int getBottomOffset();

    public abstract int getTranslationOffset();

    public abstract float getTranslationYOffset();

    public abstract int getMode();

    public abstract void setMode(int mode);

    public abstract void resetLayout(COUIPanelContentLayout contentLayout);

    public abstract boolean cancelAnimators();

    public abstract void setInitialized(boolean initialized);

    public abstract void reset();
}
