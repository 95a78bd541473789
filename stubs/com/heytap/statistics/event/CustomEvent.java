/*
 * Stand-in for the optional v1 statistics SDK (outside code, no registry serves it): an event with
 * the app's own properties.
 */
package com.heytap.statistics.event;

import java.util.Map;

public final class CustomEvent extends BaseEvent {
    private final Map<String, String> properties;

    public CustomEvent(String category, String eventId, Map<String, String> properties) {
        super(category, eventId);
        this.properties = properties;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }
}
