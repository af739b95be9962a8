/*
 * An event carrying the name of a package AppInstallReceiver saw being removed.
 */
package com.helper.event;

public class PackageRemovedEvent {
    public String packageName;

    public PackageRemovedEvent(String packageName) {
        this.packageName = packageName;
    }
}
