package com.heytap.nearx.tangramconfig.observable

import app.observable.Disposable
import app.observable.OnSubscribe
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A stream of config values. Each subscriber is first offered the current value by the
 * [OnSubscribe] of the stream, then gets every [emit]ted value (on the [Scheduler] given by
 * [schedule], if any) until it disposes; [onDisposed] runs once the last subscriber has gone.
 */
open class Observable<T> protected constructor(
    private val onSubscribe: OnSubscribe<T>?,
    private val onDisposed: (() -> Unit)?
) {

    private class Subscription<T>(val next: (T) -> Unit, val error: ((Throwable) -> Unit)?)

    private val subscriptions = CopyOnWriteArrayList<Subscription<T>>()

    @Volatile
    private var scheduler: Scheduler? = null

    private fun deliver(subscription: Subscription<T>, value: T) {
        val run = Runnable {
            try {
                subscription.next(value)
            } catch (e: Throwable) {
                subscription.error?.invoke(e) ?: throw e
            }
        }
        scheduler?.schedule(run) ?: run.run()
    }

    open fun subscribe(next: (T) -> Unit, error: ((Throwable) -> Unit)? = null): Disposable {
        val subscription = Subscription(next, error)
        subscriptions.add(subscription)
        onSubscribe?.call { value -> if (subscriptions.contains(subscription)) deliver(subscription, value) }
        return Disposable {
            if (subscriptions.remove(subscription) && subscriptions.isEmpty()) {
                onDisposed?.invoke()
            }
        }
    }

    fun subscribe(next: (T) -> Unit): Disposable = subscribe(next, null)

    fun emit(value: T) {
        subscriptions.forEach { deliver(it, value) }
    }

    fun onError(e: Throwable) {
        subscriptions.forEach { it.error?.invoke(e) }
    }

    /** Values reach the subscribers on [scheduler]. */
    fun schedule(scheduler: Scheduler): Observable<T> {
        this.scheduler = scheduler
        return this
    }

    fun observeOn(scheduler: Scheduler): Observable<T> = schedule(scheduler)

    /** A stream of [transform] applied to each value of this one; null results are dropped. */
    fun <R> pipe(transform: (T) -> R?): Observable<R> = PipedObservable(this, transform)

    private class PipedObservable<T, R>(
        private val upstream: Observable<T>,
        private val transform: (T) -> R?
    ) : Observable<R>(null, null) {
        override fun subscribe(next: (R) -> Unit, error: ((Throwable) -> Unit)?): Disposable {
            val self: Observable<R> = this
            val subscription = Subscription(next, error)
            return upstream.subscribe({ value -> transform(value)?.let { self.deliver(subscription, it) } }, error)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> create(onSubscribe: OnSubscribe<T>, onDisposed: (() -> Unit)? = null): Observable<T> =
            Observable(onSubscribe, onDisposed)
    }
}
