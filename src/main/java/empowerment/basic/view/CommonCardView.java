package empowerment.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import empowerment.basic.RefreshableCard;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommonCardView<T> extends FrameLayout implements RefreshableCard, CommonView<T> {
    public CommonViewModel<T> model;
    @org.jetbrains.annotations.NotNull
    public Map<Integer, View> viewCache;

    public CommonCardView(@org.jetbrains.annotations.NotNull Context context) {
        super(context);
        this.viewCache = new LinkedHashMap<>();
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    private final void init() {
        setModel(createViewModel());
        View view = createContentView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = layoutParams;
        if (layoutParams == null)
            layoutParams2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams2);
        initViews();
        getModel().fetchData();
    }

    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public void onRefresh() {
        getModel().fetchData();
    }

    @Nullable
    public View bindViewId(int viewId) {
        View view = this.viewCache.get(Integer.valueOf(viewId));
        View view2 = view;
        if (view == null) {
            view2 = findViewById(viewId);
            if (view2 != null)
                this.viewCache.put(Integer.valueOf(viewId), view2);
        }
        return view2;
    }

    public abstract void initViews();

    @org.jetbrains.annotations.NotNull
    public abstract View createContentView();

    @org.jetbrains.annotations.NotNull
    public final CommonViewModel<T> getModel() {
        CommonViewModel<T> commonViewModel = this.model;
        if (commonViewModel != null)
            return commonViewModel;
        Intrinsics.throwUninitializedPropertyAccessException("model");
        return null;
    }

    public final void setModel(@org.jetbrains.annotations.NotNull CommonViewModel<T> commonViewModel) {
        Intrinsics.checkNotNullParameter(commonViewModel, "<set-?>");
        this.model = commonViewModel;
    }

    @org.jetbrains.annotations.NotNull
    public abstract CommonViewModel<T> createViewModel();

    public CommonCardView(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewCache = new LinkedHashMap<>();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        init();
    }
}
