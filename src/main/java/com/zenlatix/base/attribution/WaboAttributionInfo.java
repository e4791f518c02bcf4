package com.zenlatix.base.attribution;

public class WaboAttributionInfo {
    /** The network the install is attributed to. */
    public String network;
}
