/*
 * Contract for a payment module: init receives the device info, the config and a result callback,
 * and the other methods follow the host activity.
 */
package com.zenlatix.base.userpayment;

import android.app.Activity;
import android.content.Context;

import com.zenlatix.base.WaboCallback;
import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.ZenlaTixConfig;

/**
 * The optional payment module.
 */
public interface UserPaymentInterface {
    void init(Activity activity, WaboStaticInfo staticInfo, ZenlaTixConfig config, WaboCallback callback);

    void toggleActivity(Activity activity);

    void onResume(Context context);

    void onPause(Context context);
}
