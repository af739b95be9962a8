/*
 * Gson model of version data: a version code and an APK address.
 */
package com.helper.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("apk_address")
    public String apkAddress;

}
