/*
 * An event with no fields, so only its type tells subscribers anything.
 */
package com.helper.event;

public class EmptyEvent {
}
