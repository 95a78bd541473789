/*
 * Adapts a value callback and an optional error callback into an Observer. Each result or error
 * goes to its handler. Afterwards the Disposable, if one was set through setDisposable, is
 * disposed, so the subscriber disposes it after its first delivery. Errors are ignored when no
 * error handler was given.
 */
package cloudconfig.async;

import app.observable.Disposable;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 获取到调用的方法的回调订阅者
 */
public final class CallbackSubscriber<T> implements Observer<T> {

    private final Function1<T, Unit> nextHandler;
    private final Function1<Throwable, Unit> errorHandler;
    private Disposable disposable;

    public CallbackSubscriber(@NotNull Function1<? super T, Unit> nextHandler, @Nullable Function1<? super Throwable, Unit> errorHandler) {
        // The unchecked casts narrow the contravariant handler types so they can be invoked
        // directly with T and Throwable.
        this.nextHandler = (Function1<T, Unit>) nextHandler;
        this.errorHandler = (Function1<Throwable, Unit>) errorHandler;
    }

    @Override
    public void onError(@NotNull Throwable e) {
        if (this.errorHandler != null) {
            this.errorHandler.invoke(e);
        }

        Disposable d = disposable;
        if (d != null) {
            d.dispose();
        }
    }

    public final void setDisposable(@NotNull Disposable disposable) {
        this.disposable = disposable;
    }

    public void onNext(T result) {
        this.nextHandler.invoke(result);
        Disposable d = disposable;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public Unit invoke(T result) {
        onNext(result);
        return Unit.INSTANCE;
    }
}
