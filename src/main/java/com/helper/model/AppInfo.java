/*
 * Gson model of one app entry. Most keys map through SerializedName, but status has no annotation,
 * so it matches the key "status".
 */
package com.helper.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo implements Item {

    @SerializedName("appname")
    public String appName;
    @SerializedName("packag")
    public String packageName;
    @SerializedName("app_desc")
    public String appDesc;
    @SerializedName("download_address")
    public String downloadUrl;
    public int status;
    @SerializedName("version")
    public int version;

}
