package cloudconfig.async;

import d.m2.v.l;
import d.v1;

import h.b.a.d_2;
import h.b.a.e_2;

/**
 * 获取到调用的方法的回调订阅者
 */
public final class CallbackSubscriber<T> implements Observer<T> {

    private final l<T, v1> nextHandler;
    private final l<Throwable, v1> errorHandler;
    private BasePanelAnimator disposable;

    public CallbackSubscriber(@d_2 l<? super T, v1> nextHandler, @e_2 l<? super Throwable, v1> errorHandler) {
        // The casts drop the wildcards; the handlers are only ever invoked with a T or a
        // Throwable, which those wildcards accept.
        this.nextHandler = (l<T, v1>) nextHandler;
        this.errorHandler = (l<Throwable, v1>) errorHandler;
    }

    @Override
    public void onError(@d_2 Throwable e) {
        // errorHandler is optional; when it is null only the callback is skipped, and disposal
        // still runs.
        if (this.errorHandler != null) {
            this.errorHandler.invoke(e);
        }

        BasePanelAnimator d = disposable;
        if (d != null) {
            d.dispose();
        }
    }

    public final void setDisposable(@d_2 BasePanelAnimator disposable) {
        this.disposable = disposable;
    }

    public void onNext(T result) {
        this.nextHandler.invoke(result);
        // disposable is disposed after every value as well as after an error, if one was set.
        BasePanelAnimator d = disposable;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public v1 invoke(T result) {
        onNext(result);
        return v1.a;
    }
}
