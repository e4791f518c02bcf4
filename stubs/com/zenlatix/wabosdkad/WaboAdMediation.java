// Stand-in for the SDK's ad-mediation module: it loads and shows no ads, and starts at once.
package com.zenlatix.wabosdkad;

import android.app.Activity;

import com.zenlatix.base.WaboCallback;
import com.zenlatix.base.ZenlaTixConfig;
import com.zenlatix.base.wabosdkad.AdapterInterface;
import com.zenlatix.standin.StandInModule;

public class WaboAdMediation extends StandInModule implements AdapterInterface {
    public String getMediationType() {
        return "standin";
    }

    public String getMediationVersion() {
        return "1.0";
    }

    public void init(Activity ac, ZenlaTixConfig config, WaboCallback callback) {
        activity = ac;
        callback.callback(true, "no ads");
    }
}
