package app.rights.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A view made of a layout: the layout is created with the view (onCreateLayout), the views are
 * bound once it is attached (onBindView) and the data is bound on each attach (onBindData), when
 * the subclass's own fields are set. Children are found through getView, which subclasses cache.
 */
public abstract class BaseCustomView extends FrameLayout {
    private boolean viewBound;

    public BaseCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!viewBound) {
            viewBound = true;
            onBindView();
        }
        onBindData();
    }

    public abstract void onCreateLayout();

    public void onBindView() {
    }

    public void onBindData() {
    }

    @Nullable
    public abstract View getView(int id);

    public abstract void clearViewCache();
}
