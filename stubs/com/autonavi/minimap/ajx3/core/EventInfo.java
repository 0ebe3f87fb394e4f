// Stand-in for the Ajx engine's event sent to a JS page node.
package com.autonavi.minimap.ajx3.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventInfo {
    public final String eventName;
    public final long nodeId;
    public final Map<String, Object> contents;

    private EventInfo(Builder builder) {
        eventName = builder.eventName;
        nodeId = builder.nodeId;
        contents = builder.contents;
    }

    public static class Builder {
        private String eventName;
        private long nodeId;
        private final Map<String, Object> contents = new LinkedHashMap<>();

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setNodeId(long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder addContent(String key, Object value) {
            contents.put(key, value);
            return this;
        }

        public EventInfo build() {
            return new EventInfo(this);
        }
    }
}
