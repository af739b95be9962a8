package com.helper.model;

import com.google.gson.annotations.SerializedName;

public class RecommendApp implements Item {

    @SerializedName("appinfo")
    public String appInfo;
    /**
     * Has no annotation, so Gson matches the key "status"; when absent it stays 0.
     */
    public int status;
    @SerializedName("icon")
    public String icon;
    @SerializedName("appname")
    public String appName;
    @SerializedName("downurl")
    public String downUrl;
    @SerializedName("size")
    public String size;
    @SerializedName("versioncode")
    public int versionCode;
    @SerializedName("packag")
    public String packageName;

}
