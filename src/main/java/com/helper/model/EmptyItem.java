/*
 * List item type with no fields; only its type distinguishes it.
 */
package com.helper.model;

public class EmptyItem implements Item {

}
