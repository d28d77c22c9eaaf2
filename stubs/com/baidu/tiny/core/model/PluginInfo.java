package com.baidu.tiny.core.model;

/**
 * Stand-in for the Tiny framework's plugin record: its package and origin.
 */
public class PluginInfo {

    public String packageName;
    public int source;
}
