/*
 * An event carrying the name of a package AppInstallReceiver saw being installed.
 */
package com.helper.event;

public class PackageAddedEvent {
    public String packageName;

    public PackageAddedEvent(String packageName) {
        this.packageName = packageName;
    }
}
