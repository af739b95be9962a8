/*
 * An event carrying a single boolean flag for subscribers to read.
 */
package com.helper.event;

public class FlagEvent {
    public boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
