/*
 * List item holding four int edges: top, bottom, left and right.
 */
package com.helper.model;

public class Metrics implements Item {

    public int top;
    public int bottom;
    public int left;
    public int right;

}
