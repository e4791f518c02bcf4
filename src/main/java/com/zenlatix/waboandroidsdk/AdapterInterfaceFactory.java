package com.zenlatix.waboandroidsdk;

import com.zenlatix.base.Utils;
import com.zenlatix.base.wabosdkad.AdapterInterface;

/**
 * Finds the optional ad-mediation module that the app carries.
 */
public class AdapterInterfaceFactory {
    static final String CLASS_NAME = "com.zenlatix.wabosdkad.WaboAdMediation";

    /** @return the module, or null when the app does not carry it */
    public static AdapterInterface newInstance() {
        return (AdapterInterface) Utils.newInstanceOf(CLASS_NAME);
    }
}
