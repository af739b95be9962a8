/*
 * Gson model of a list payload: description, version info, an app list and recommended apps.
 */
package com.helper.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListData {

    @SerializedName("desc")
    public String desc;
    @SerializedName("version")
    public VersionInfo version;
    @SerializedName("list")
    public List<AppInfo> list;
    @SerializedName("recommend")
    public List<RecommendApp> recommend;

}
