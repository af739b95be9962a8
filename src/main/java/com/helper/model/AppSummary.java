package com.helper.model;

/**
 * No annotations; Gson would match these JSON keys by field name.
 */
public class AppSummary implements Item {

    public int order;
    public String name;
    public String text;
    public String link;
    public int count;

}
