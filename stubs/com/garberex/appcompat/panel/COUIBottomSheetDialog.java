/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a Material bottom
 * sheet whose content sits in a COUIPanelContentLayout; each window-insets change goes to the
 * project's panel animator (the keyboard animator from API 30, the scroll animator below), which
 * keeps the panel above the keyboard. r() is the sheet's behaviour; l2 chooses whether the panel
 * opens at its full height; x1 hides the drag handle.
 */
package com.garberex.appcompat.panel;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.oplus.game.empowerment.folder.R;

import app.panel.inset.BasePanelAnimator;
import app.panel.inset.PanelImeAnimator;
import app.panel.inset.PanelScrollAnimator;

public class COUIBottomSheetDialog extends BottomSheetDialog {

    private final COUIPanelContentLayout panel;

    private final BasePanelAnimator panelAnimator;

    private boolean showInMaxHeight = true;

    private boolean dragViewHidden;

    public COUIBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        panel = new COUIPanelContentLayout(getContext());
        panelAnimator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new PanelImeAnimator() : new PanelScrollAnimator();
    }

    @Override
    public void setContentView(View view) {
        panel.setContent(view);
        FrameLayout parent = new FrameLayout(getContext());
        parent.setId(R.id.panel_parent);
        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(parent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        panel.setLayoutAtMaxHeight(showInMaxHeight);
        if (getWindow() != null) {
            final View root = getWindow().getDecorView();
            root.setOnApplyWindowInsetsListener((v, insets) -> {
                boolean imeVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && insets.isVisible(WindowInsets.Type.ime());
                panelAnimator.onInsetsApplied(getContext(), panel, insets, root, imeVisible);
                return v.onApplyWindowInsets(insets);
            });
        }
    }

    public BottomSheetBehavior<FrameLayout> r() {
        return getBehavior();
    }

    public void l2(boolean showInMaxHeight) {
        this.showInMaxHeight = showInMaxHeight;
    }

    public void x1() {
        dragViewHidden = true;
    }

    public boolean isDragViewHidden() {
        return dragViewHidden;
    }

    public COUIPanelContentLayout getPanel() {
        return panel;
    }

    public BasePanelAnimator getPanelAnimator() {
        return panelAnimator;
    }
}
