package com.zenlatix.waboandroidsdk;

import android.app.Activity;

/**
 * The Fyber offer-wall set-up: the activity it shows on, the attribution network it reports and
 * the ad URL.
 */
public class FyberFactory {
    Activity activity;
    final String attributionName;
    final String adUrl;

    private FyberFactory(Activity activity, String attributionName, String adUrl) {
        this.activity = activity;
        this.attributionName = attributionName;
        this.adUrl = adUrl;
    }

    public static FyberFactory init(Activity activity, String attributionName, String adUrl) {
        return new FyberFactory(activity, attributionName, adUrl);
    }

    public void toggleActivity(Activity ac) {
        activity = ac;
    }
}
