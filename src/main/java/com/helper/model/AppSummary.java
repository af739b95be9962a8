/*
 * Plain list item with version, name, package, URL and status.
 */
package com.helper.model;

public class AppSummary implements Item {

    public int versionCode;
    public String name;
    public String packageName;
    public String downloadUrl;
    public int status;

}
