package com.zenlatix.base.log;

import java.util.Map;

/**
 * Hands each event to the installed uploader.
 */
public class ZenlaTixUploadService {
    private static volatile ZenlaTixUploader uploader;

    public static void setUploader(ZenlaTixUploader zenlaTixUploader) {
        uploader = zenlaTixUploader;
    }

    /** @return the uploader's answer, or false while none is installed */
    public static boolean log(String payloadName, Map<String, String> payloadParams) {
        ZenlaTixUploader current = uploader;
        return current != null && current.upload(payloadName, payloadParams);
    }
}
