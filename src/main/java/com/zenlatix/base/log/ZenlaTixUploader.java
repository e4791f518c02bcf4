package com.zenlatix.base.log;

import java.util.Map;

/**
 * Sends events to a log service.
 */
public interface ZenlaTixUploader {
    /** @return whether the event was taken for sending */
    boolean upload(String payloadName, Map<String, String> payloadParams);
}
