package com.obbetia.angel.voice.bean;

/**
 * Header of a voice command sent back (VoiceBody): the command's namespace and name.
 */
public class VoiceHeader {
    private String namespace;
    private String name;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VoiceHeader{namespace='" + namespace + "', name='" + name + "'}";
    }
}
