// Stand-in for RxPermissions (not served): only the members this app calls.
package com.tbruyelle.rxpermissions2;

/**
 * The answer for one permission, or for several combined (granted only if all were).
 */
public class Permission {
    public final String name;
    /**
     * The library's Permission also carries shouldShowRequestPermissionRationale; this one has
     * only the name and the answer.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
