package com.baidu.tiny.core.model;

/**
 * Stand-in for the Tiny framework's plugin origin (built-in, downloaded ...), by number.
 */
public class PluginSource {

    public final int source;

    public PluginSource(int source) {
        this.source = source;
    }
}
