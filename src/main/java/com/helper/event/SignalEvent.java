/*
 * An event with no fields whose class alone is the message to subscribers.
 */
package com.helper.event;

public class SignalEvent {
}
