/*
 * Contract for an ad-mediation module: it reports its mediation type and version, is set up
 * through init with a result callback, and follows the host activity.
 */
package com.zenlatix.base.wabosdkad;

import android.app.Activity;
import android.content.Context;

import com.zenlatix.base.WaboCallback;
import com.zenlatix.base.ZenlaTixConfig;

/**
 * The optional ad-mediation module.
 */
public interface AdapterInterface {
    String getMediationType();

    String getMediationVersion();

    void init(Activity activity, ZenlaTixConfig config, WaboCallback callback);

    void toggleActivity(Activity activity);

    void onResume(Context context);

    void onPause(Context context);
}
