/*
 * Captures the device model and brand and the active network's kind, VPN transport and JVM proxy
 * setting when it is constructed. toJson then serializes the whole object with Gson, so each field
 * name becomes a JSON key.
 */
package com.zenlatix.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * What the device and its network are at start, sent with every event.
 */
public class WaboStaticInfo {
    public String gameName;
    public String model = Build.MODEL;
    public String band = Build.BRAND;
    /** "wifi", "mobile" or "none". */
    public String network;
    public int isVpn;
    public int isProxy;

    public WaboStaticInfo(Activity activity, String gameName) {
        this.gameName = gameName;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing network, or one that is not connected, counts as "none"; any connected type
        // other than Wi-Fi is reported as "mobile".
        if (info == null || !info.isConnected()) {
            network = "none";
        } else {
            network = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Both flags are ints, 1 or 0; a null capabilities result reads as no VPN.
        isVpn = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
        // Only the JVM http.proxyHost property is checked, and an unset or empty value gives 0.
        isProxy = TextUtils.isEmpty(System.getProperty("http.proxyHost")) ? 0 : 1;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
