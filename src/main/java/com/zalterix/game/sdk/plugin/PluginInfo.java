/*
 * Holds one plugin entry from the plugin config: its type, class name, display name, string
 * parameters and the instance created from the class name. PluginManager fills these in
 * parsePlugin, then reads type and instance in registerAll to route and start the plugin.
 */
package com.zalterix.game.sdk.plugin;

import com.zalterix.game.sdk.data.UParams;

public class PluginInfo {

    public String type;

    public String className;

    public String name;

    /**
     * Stays null when the config entry has no params object, and that null is what init then
     * receives.
     */
    public UParams params;

    /**
     * Stays null when the class name was empty, and registerAll skips such entries.
     */
    public IPlugin instance;

    public String getClassName() {
        return className;
    }

    public void setParams(UParams params) {
        this.params = params;
    }

    public void setInstance(IPlugin instance) {
        this.instance = instance;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UParams getParams() {
        return params;
    }

    public void setType(String type) {
        this.type = type;
    }

    public IPlugin getInstance() {
        return instance;
    }

    public String getType() {
        return type;
    }

}
