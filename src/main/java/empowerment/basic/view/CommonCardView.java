package empowerment.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import empowerment.basic.RefreshableCard;
import d.c0;
import d.m2.w.f0;

import h.b.a.d_2;
import h.b.a.e_2;

import java.util.LinkedHashMap;
import java.util.Map;

@c0(d1 = "\0:\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b&\u0018\0*\u0004\b\0\u0010\u00012\u00020\u00022\u00020\u00032\b\u0012\u0004\u0012\u0002H\u00010\u0004B\u000f\b\u0016\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007B\u0017\b\u0016\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0011\u001a\u00020\u0012H&J\b\u0010\u0013\u001a\u00020\u0014H&J\b\u0010\u0015\u001a\u00020\u0012H\u0002J\b\u0010\u0016\u001a\u00020\u0012H\u0016J\u000e\u0010\u0017\u001a\b\u0012\u0004\u0012\u00028\u00000\fH&R \u0010\u000b\u001a\b\u0012\u0004\u0012\u00028\u00000\fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0018", d2 = {"Lcom/oplus/enterainment/game/empowerment/basic/view/CommonCardView;", "T", "Landroid/widget/FrameLayout;", "Lcom/oplus/enterainment/game/empowerment/basic/ICardView;", "Lcom/oplus/enterainment/game/empowerment/basic/view/ICommonView;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attributeSet", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "model", "Lcom/oplus/enterainment/game/empowerment/basic/view/CommonViewModel;", "getModel", "()Lcom/oplus/enterainment/game/empowerment/basic/view/CommonViewModel;", "setModel", "(Lcom/oplus/enterainment/game/empowerment/basic/view/CommonViewModel;)V", "bindViewId", "", "contentView", "Landroid/view/View;", "init", "onRefresh", "viewModel", "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public abstract class CommonCardView<T> extends FrameLayout implements RefreshableCard, CommonView<T> {
    public CommonViewModel<T> model;
    @h.b.a.d_2
    public Map<Integer, View> viewCache;

    public CommonCardView(@h.b.a.d_2 Context context) {
        super(context);
        this.viewCache = new LinkedHashMap<>();
        f0.p(context, "context");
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

    @e_2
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

    @h.b.a.d_2
    public abstract View createContentView();

    @h.b.a.d_2
    public final CommonViewModel<T> getModel() {
        CommonViewModel<T> commonViewModel = this.model;
        if (commonViewModel != null)
            return commonViewModel;
        f0.S("model");
        return null;
    }

    public final void setModel(@h.b.a.d_2 CommonViewModel<T> commonViewModel) {
        f0.p(commonViewModel, "<set-?>");
        this.model = commonViewModel;
    }

    @h.b.a.d_2
    public abstract CommonViewModel<T> createViewModel();

    public CommonCardView(@d_2 Context context, @d_2 AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewCache = new LinkedHashMap<>();
        f0.p(context, "context");
        f0.p(attributeSet, "attributeSet");
        init();
    }
}
