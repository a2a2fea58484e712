/*
 * Holds a name, version and enabled flag. Only name has a setter, so the shown methods leave
 * version null and enabled false.
 */
package com.soldetec.business.nativeh5.model;

public class H5Config {
    private String name;
    private String version;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
