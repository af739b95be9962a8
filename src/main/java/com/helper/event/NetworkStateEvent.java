/*
 * An event carrying a network state code: NetworkStateReceiver posts 1 when connected, otherwise
 * 0.
 */
package com.helper.event;

public class NetworkStateEvent {
    public int state;

    public NetworkStateEvent(int state) {
        this.state = state;
    }
}
