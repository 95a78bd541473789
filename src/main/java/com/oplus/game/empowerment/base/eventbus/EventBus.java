package com.oplus.game.empowerment.base.eventbus;

import android.os.Looper;

import app.os.version.MainHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one event bus. post hands the event to every registered subscriber on the main
 * thread: at once when called there, else through the main looper.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final CopyOnWriteArrayList<IEventBusScript> subscribers = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(IEventBusScript subscriber) {
        if (subscriber != null) {
            subscribers.addIfAbsent(subscriber);
        }
    }

    public void unregister(IEventBusScript subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            MainHandler.get().post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        for (IEventBusScript subscriber : subscribers) {
            subscriber.subscript(event);
        }
    }
}
