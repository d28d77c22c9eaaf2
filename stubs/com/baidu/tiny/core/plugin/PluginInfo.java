package com.baidu.tiny.core.plugin;

/**
 * Stand-in for the Tiny framework's loaded plugin: its package and the class loader of its code.
 */
public class PluginInfo {

    public String packageName;
    private final ClassLoader classLoader;

    public PluginInfo(String packageName, ClassLoader classLoader) {
        this.packageName = packageName;
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
