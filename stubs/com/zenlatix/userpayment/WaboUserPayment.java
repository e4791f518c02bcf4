// Stand-in for the SDK's payment module: no billing service stands behind it, so nothing is paid.
package com.zenlatix.userpayment;

import android.app.Activity;

import com.zenlatix.base.WaboCallback;
import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.ZenlaTixConfig;
import com.zenlatix.base.userpayment.UserPaymentInterface;
import com.zenlatix.standin.StandInModule;

public class WaboUserPayment extends StandInModule implements UserPaymentInterface {
    public void init(Activity ac, WaboStaticInfo staticInfo, ZenlaTixConfig config, WaboCallback callback) {
        activity = ac;
        callback.callback(true, "unpaid");
    }
}
