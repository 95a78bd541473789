/*
 * Stand-in for the optional v1 statistics SDK (outside code, no registry serves it): an event of
 * a category with its id and properties.
 */
package com.heytap.statistics.event;

import java.util.Map;

public abstract class BaseEvent {
    private final String category;
    private final String eventId;

    protected BaseEvent(String category, String eventId) {
        this.category = category;
        this.eventId = eventId;
    }

    public String getCategory() {
        return category;
    }

    public String getEventId() {
        return eventId;
    }

    public abstract Map<String, String> getProperties();
}
