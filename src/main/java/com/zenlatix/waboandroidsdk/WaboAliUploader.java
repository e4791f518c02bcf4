/*
 * Wraps each event with the shared device info, the game name and a client IP into one JSON body.
 * It posts that body asynchronously through the SDK's shared OkHttp client, so upload returns
 * before the network answers and a failure is only logged.
 */
package com.zenlatix.waboandroidsdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.ZenlaTixConfig;
import com.zenlatix.base.log.ZenlaTixUploader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts each event as JSON, with the static info, the game name and the client IP, to
 * https://gameUrl/api/log.
 */
public class WaboAliUploader implements ZenlaTixUploader {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final Gson gson = new Gson();
    private final WaboStaticInfo staticInfo;
    private final ZenlaTixConfig config;

    public WaboAliUploader(Activity activity, WaboStaticInfo staticInfo, ZenlaTixConfig config) {
        this.staticInfo = staticInfo;
        this.config = config;
    }

    @Override
    public boolean upload(String payloadName, Map<String, String> payloadParams) {
        // These five keys form the top-level JSON object; static_info is serialized field by field
        // from the WaboStaticInfo.
        Map<String, Object> event = new HashMap<>();
        event.put("name", payloadName);
        // A copy: Gson writes null for the anonymous map classes that callers build.
        event.put("params", new HashMap<>(payloadParams));
        event.put("static_info", staticInfo);
        event.put("game_name", config.gameName);
        event.put("client_ip", WaboAndroidSDK.getClientIp());
        Request request = new Request.Builder()
                .url(String.format("https://%s%s", config.gameUrl, "/api/log"))
                .post(RequestBody.create(gson.toJson(event), JSON))
                .build();
        WaboAndroidSDK.okHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.e(WaboAndroidSDK.LOG_TAG, "upload " + payloadName + " onFailure", e);
            }

            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
        // True means the request was queued, not that it was delivered.
        return true;
    }
}
