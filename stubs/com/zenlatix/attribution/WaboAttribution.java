// Stand-in for the SDK's attribution module: it keeps the DMA map it is given and, once started,
// attributes the install to "organic" on the main looper, telling a registered handler.
package com.zenlatix.attribution;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.ZenlaTixConfig;
import com.zenlatix.base.attribution.AttributionInterface;
import com.zenlatix.base.attribution.WaboAttributionInfo;
import com.zenlatix.standin.StandInModule;

import java.util.HashMap;

public class WaboAttribution extends StandInModule implements AttributionInterface {
    public HashMap<String, Object> googleDMA;
    private WaboAttributionInfo info;
    private Handler changeHandler;

    public void setGoogleDMA(HashMap<String, Object> googleDMAMap) {
        googleDMA = googleDMAMap;
    }

    public void init(Activity ac, WaboStaticInfo staticInfo, ZenlaTixConfig config) {
        activity = ac;
        new Handler(Looper.getMainLooper()).post(() -> {
            info = new WaboAttributionInfo();
            info.network = "organic";
            if (changeHandler != null) {
                changeHandler.obtainMessage(0, info).sendToTarget();
            }
        });
    }

    public WaboAttributionInfo getAttributionInfo() {
        return info;
    }

    public void registerAttributionChangeHandler(Handler handler) {
        changeHandler = handler;
    }

    public String getAttributionType() {
        return "standin";
    }

    public String getAttributionVersion() {
        return "1.0";
    }
}
