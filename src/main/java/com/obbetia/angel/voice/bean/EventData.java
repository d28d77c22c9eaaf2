package com.obbetia.angel.voice.bean;

/**
 * An event a client asks the voice service to send to the cloud, carried as JSON: the header's
 * namespace and name, the payload as JSON (content) and, for a custom event, the payload type
 * "CustomEventPayload" (payload).
 */
public class EventData {
    private String namespace;
    private String name;
    private String content;
    private String payload;

    public EventData() {
    }

    public EventData(String namespace, String name, String content) {
        this.namespace = namespace;
        this.name = name;
        this.content = content;
    }

    public EventData(String namespace, String name, String content, String payload) {
        this(namespace, name, content);
        this.payload = payload;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPayload() {
        return payload;
    }
}
