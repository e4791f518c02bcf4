package com.zenlatix.waboandroidsdk;

import com.zenlatix.base.Utils;
import com.zenlatix.base.attribution.AttributionInterface;

/**
 * Finds the optional attribution module that the app carries.
 */
public class AttrbutionInterfaceFactory {
    static final String CLASS_NAME = "com.zenlatix.attribution.WaboAttribution";

    /** @return the module, or null when the app does not carry it */
    public static AttributionInterface newInstance() {
        return (AttributionInterface) Utils.newInstanceOf(CLASS_NAME);
    }
}
