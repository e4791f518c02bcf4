package com.zenlatix.base.attribution;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.ZenlaTixConfig;

import java.util.HashMap;

/**
 * The optional attribution module.
 */
public interface AttributionInterface {
    /** Google's DMA consent flags (eea, ad_personalization, ad_user_data), set before init. */
    void setGoogleDMA(HashMap<String, Object> googleDMAMap);

    void init(Activity activity, WaboStaticInfo staticInfo, ZenlaTixConfig config);

    /** @return the attribution, or null while it is not known yet */
    WaboAttributionInfo getAttributionInfo();

    /** The handler gets a what == 0 message with the WaboAttributionInfo once it is known. */
    void registerAttributionChangeHandler(Handler handler);

    String getAttributionType();

    String getAttributionVersion();

    void toggleActivity(Activity activity);

    void onResume(Context context);

    void onPause(Context context);
}
