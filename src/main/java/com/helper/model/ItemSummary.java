/*
 * List item pairing a text label with an int icon value.
 */
package com.helper.model;

public class ItemSummary implements Item {

    public String label;
    public int icon;

}
