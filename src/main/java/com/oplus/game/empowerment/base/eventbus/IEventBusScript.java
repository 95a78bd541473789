package com.oplus.game.empowerment.base.eventbus;

/**
 * A subscriber of the EventBus: it receives every event posted while it is registered.
 */
public interface IEventBusScript {
    void subscript(Object event);
}
