/*
 * Reads a JSON start configuration, from an asset or a string, and brings up the attribution, ad,
 * payment, model and offer-wall modules in a fixed order. Two HTTP requests run in parallel: one
 * fetches the client's public IP, and one asks the game server whether the player is in a European
 * region, which then drives the consent helper. When the consent helper reports readiness, initSDK
 * starts each module. A synchronized join waits for both module callbacks, the model stage and the
 * IP before it logs a start event and answers the caller. All state is static and shared across
 * the UI thread and OkHttp worker threads, and initStatus gates the lifecycle and consent entry
 * points until start has finished.
 */
package com.zenlatix.waboandroidsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.zenlatix.base.Utils;
import com.zenlatix.base.WaboCallback;
import com.zenlatix.base.ZenlaTixConfig;
import com.zenlatix.base.WaboStaticInfo;
import com.zenlatix.base.attribution.AttributionInterface;
import com.zenlatix.base.attribution.WaboAttributionInfo;
import com.zenlatix.base.log.ZenlaTixUploadService;
import com.zenlatix.base.userpayment.UserPaymentInterface;
import com.zenlatix.base.wabosdkad.AdapterInterface;
import com.zenlatix.waboandroidsdk.walle.WalleChannelReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class WaboAndroidSDK {
    /**
     * Asset file that sdkInit reads; it is public and mutable, so a value assigned before sdkInit
     * changes which file is loaded.
     */
    public static String CONFIG_NAME = "ZenlaTixConfig.json";
    public static String LOG_TAG = "ZenlaTix";
    /**
     * Most recent activity from sdkInit, sdkInitWithString or toggleActivity; used by every init
     * step, the UI-thread posts and the privacy form.
     */
    private static Activity activity;
    private static Gson gson = new Gson();
    /**
     * One client shared by the IP and init requests, with a 15 second limit on each phase; calls
     * are enqueued, so their callbacks run on OkHttp worker threads, not the UI thread.
     */
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();


    /**
     * Forwards a named event and its string parameters to ZenlaTixUploadService and returns its
     * result unchanged.
     */
    public static boolean log(String payloadName, Map<String, String> payloadParams) {
        return ZenlaTixUploadService.log(payloadName, payloadParams);
    }

    private static boolean hasCall = false;
    /**
     * Built in initWithConfig from the activity and the config's gameName; stays null before that,
     * and startAfterAllFinish and initSDK read it.
     */
    public static WaboStaticInfo waboStaticInfo = null;

    /**
     * Stores the new activity and forwards it to each module that exists; getFyberInterface logs a
     * warning on every call while that module is still null.
     */
    public static void toggleActivity(Activity ac) {
        activity = ac;
        if (getAdInstance() != null) {
            getAdInstance().toggleActivity(ac);
        }
        if (getAttrInstance() != null) {
            getAttrInstance().toggleActivity(ac);
        }
        if (getUserPaymentInterface() != null) {
            getUserPaymentInterface().toggleActivity(ac);
        }
        if (getFyberInterface() != null) {
            getFyberInterface().toggleActivity(ac);
        }
    }

    /**
     * A missing or unreadable asset answers false at once with the file name, without touching
     * initStatus, so the caller may retry.
     */
    public static void sdkInit(Activity ac, WaboCallback callback) {
        String jsonString = tryReadAssetsFile(ac, CONFIG_NAME);
        if (jsonString != null) {
            sdkInitWithString(ac, jsonString, callback);
        } else {
            callback.callback(false, "not found " + CONFIG_NAME);
        }
    }

    /**
     * The ad, payment and attribution instances come from factories when the class loads and may
     * be null; every use below checks for that.
     */
    static AdapterInterface adapterInterface = AdapterInterfaceFactory.newInstance();

    public static AdapterInterface getAdInstance() {
        return adapterInterface;
    }

    static UserPaymentInterface userPaymentInterface = UserPaymentFactory.newInstance();

    public static AttributionInterface getAttrInstance() {
        return attributionInterface;
    }

    static AttributionInterface attributionInterface = AttrbutionInterfaceFactory.newInstance();

    public static UserPaymentInterface getUserPaymentInterface() {
        return userPaymentInterface;
    }

    /**
     * Stays null until initFyber succeeds, which can happen later from a main-thread attribution
     * handler.
     */
    static FyberFactory fyberInterface = null;

    public static FyberFactory getFyberInterface() {
        if (fyberInterface == null) {
            Log.w(LOG_TAG, "the fi is null");
        }
        return fyberInterface;
    }

    /**
     * Filled from the ad adapter in initSDK and reported in the game_start event.
     */
    static String ad_mediation_type = "";
    static String ad_mediation_version = "";
    /**
     * These three stage markers read as pending while empty; "skip" marks a missing module as done
     * so that checkStart does not wait for it.
     */
    static String adapterInterfaceStartMsg = "";
    static String userPaymentInterfaceStartMsg = "";
    static String allModelStartMsg = "";
    /**
     * Empty until the IP request succeeds; written on a worker thread and read by checkStart.
     */
    static String clientIp = "";

    static String getClientIp() {
        return clientIp;
    }

    /**
     * Reads a text file from the assets, joining its lines without separators.
     *
     * @return the file content, or null when it cannot be read
     */
    private static String tryReadAssetsFile(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which is harmless for JSON whitespace but
                // also removes line breaks that sit inside string values.
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // The reader is closed on success and on failure alike; an error while closing is
            // ignored because the result has already been decided.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Kept for the asynchronous steps (initSDK, initFyber, startAfterAllFinish), which run after
     * initWithConfig has returned.
     */
    static ZenlaTixConfig startConfig = null;
    static WaboCallback startWaboCallback = null;

    /**
     * Parse or start errors thrown here are turned into a false callback that carries the
     * exception message.
     */
    public static void sdkInitWithString(Activity ac, String configJson, WaboCallback callback) {
        try {
            ZenlaTixConfig zenlaTixConfig = gson.fromJson(configJson, ZenlaTixConfig.class);
            initWithConfig(ac, zenlaTixConfig, callback);
        } catch (Exception e) { // 处理所有类型的异常
            Log.d(LOG_TAG, "sdkInitWithString catch unknow exception", e);
            callback.callback(false, "sdkInitWithString catch unknow exception " + e.getMessage());
        }
    }

    /**
     * Volatile so that a status written on a worker thread inside checkStart is seen by lifecycle
     * calls on the UI thread; it moves through the three values below.
     */
    private static volatile int initStatus;
    private static int NOT_INIT = 0;
    private static int INITING = 1;
    private static int HAS_INIT = 2;

    /**
     * Runs once per process: a call while INITING or after HAS_INIT returns without invoking its
     * callback. A start that throws here answers false and lets a later call try again.
     */
    private static void initWithConfig(Activity ac, ZenlaTixConfig config, WaboCallback callback) {
        try {
            if (initStatus == INITING) {
                Log.d(LOG_TAG, "the sdk is initing and skip");
                return;
            }
            if (initStatus == HAS_INIT) {
                Log.d(LOG_TAG, "the sdk has init and skip");
                return;
            }
            // Marked INITING before the asynchronous requests start, so a repeat call made while
            // they are running returns early.
            initStatus = INITING;
            activity = ac;
            try {
                // A channel of "freeze" read from the installed package forces debug mode; any
                // error here is only logged, so start goes on.
                String channel = WalleChannelReader.getChannel(ac.getApplicationContext());
                if (!TextUtils.isEmpty(channel)) {
                    if ("freeze".equals(channel)) {
                        config.debug = true;
                    }
                }
            } catch (Exception e) {
                Log.w(LOG_TAG, "check walle error", e);
            }
            startConfig = config;
            startWaboCallback = callback;
            waboStaticInfo = new WaboStaticInfo(activity, config.gameName);
            // Both requests start at once with 10 attempts each; their results meet later in
            // checkStart, the IP directly and the region result through initUMP and initSDK.
            requestClientIp(10);
            requestInit(10);
        } catch (Exception e) {
            Log.d(LOG_TAG, "catch unknow exception", e);
            initStatus = NOT_INIT;
            callback.callback(false, "sdk start with error " + e.getMessage());
        }
    }

    /**
     * Records the region and starts the consent helper; only onInitSDK continues the start, while
     * the gather callbacks are only logged.
     */
    private static void initUMP(boolean isEuropean) {
        GoogleUMPHelper.setEuropean(isEuropean);
        GoogleUMPHelper.doInit(activity, new GoogleUMPHelper.GoogleUMPInitListener() {
            @Override
            public void onInitSDK() {
                initSDK();
            }

            @Override
            public void onUMPGatherSuccess() {
                Log.i(LOG_TAG, "ump gather success");
            }

            @Override
            public void onUMPGatherFailed(int errorCode, String errorMessage) {
                Log.e(LOG_TAG, String.format("ump gather failed, %d - %s", errorCode, errorMessage));
            }
        });
    }

    /**
     * The order matters: the attribution consent map is set, then attribution is initialised, then
     * the uploader, the ad adapter, payment, the models and the offer wall; the model stage is
     * marked last and followed by checkStart.
     */
    private static void initSDK() {
        try {
            if (attributionInterface != null) {
                String umpParameter = GoogleUMPHelper.getUMPParameters();
                Log.i(LOG_TAG, String.format("initSDK - %s", umpParameter));
                JSONObject umpJSONObject = new JSONObject(umpParameter);
                // A key that is missing from the consent JSON counts as false.
                boolean isEuropean = umpJSONObject.has("isEuropean") && umpJSONObject.getBoolean("isEuropean");
                boolean canShowGoogleAds = umpJSONObject.has("canShowGoogleAds") && umpJSONObject.getBoolean("canShowGoogleAds");
                boolean canShowPersonalizedGoogleAds = umpJSONObject.has("canShowPersonalizedGoogleAds") && umpJSONObject.getBoolean("canShowPersonalizedGoogleAds");
                HashMap<String, Object> googleDMAMap = null;
                // Example: European with canShowGoogleAds true and personalized false gives eea
                // true, ad_personalization false and ad_user_data true; outside Europe all three
                // are granted.
                if (isEuropean) {
                    boolean googleAdPersonalization = canShowPersonalizedGoogleAds;
                    boolean googleAdUserData = canShowGoogleAds || canShowPersonalizedGoogleAds;
                    googleDMAMap = new HashMap<String, Object>() {
                        {
                            put("eea", true);
                            put("ad_personalization", googleAdPersonalization);
                            put("ad_user_data", googleAdUserData);
                        }
                    };
                } else {
                    googleDMAMap = new HashMap<String, Object>() {
                        {
                            put("eea", false);
                            put("ad_personalization", true);
                            put("ad_user_data", true);
                        }
                    };
                }
                // The consent map is passed before init so that attribution starts with these
                // values already in place.
                attributionInterface.setGoogleDMA(googleDMAMap);
                attributionInterface.init(activity, waboStaticInfo, startConfig);
            }
            ZenlaTixUploadService.setUploader(new WaboAliUploader(activity, waboStaticInfo, startConfig));
            Log.d(LOG_TAG, "ready to init the adapterInterface");
            if (adapterInterface != null) {
                ad_mediation_type = adapterInterface.getMediationType();
                ad_mediation_version = adapterInterface.getMediationVersion();
                // The adapter may answer on any thread; checkStart is synchronized, so the stage
                // marker and the join do not race with the other stages.
                adapterInterface.init(activity, startConfig, new WaboCallback() {
                    public void callback(boolean isSuccess, String responseMessage) {
                        adapterInterfaceStartMsg = "adapterInterface " + adapterInterface.getMediationType() + " start " + isSuccess + " " + responseMessage;
                        checkStart();
                    }
                });
            } else {
                adapterInterfaceStartMsg = "skip";
            }
            if (userPaymentInterface != null) {
                userPaymentInterface.init(activity, waboStaticInfo, startConfig, new WaboCallback() {
                    public void callback(boolean isSuccess, String responseMessage) {
                        userPaymentInterfaceStartMsg = "userPaymentInterface start " + isSuccess + " " + responseMessage;
                        checkStart();
                    }
                });

            } else {
                userPaymentInterfaceStartMsg = "skip";
            }
            ModelFactory.initAll(activity, startConfig, waboStaticInfo);
            initFyber();
            // Set after all synchronous module starts, so a callback that arrives earlier cannot
            // complete the join before the models and offer wall are started.
            allModelStartMsg = "ok";
            checkStart();
            Log.i(LOG_TAG, "initWithConfig end and wait for callback");
        } catch (Exception e) { // 处理所有类型的异常
            Log.d(LOG_TAG, "catch unknow exception", e);
            startWaboCallback.callback(false, "sdk start with error " + e.getMessage());
        }
    }

    /**
     * Needs an attribution module and a non-empty adUrl, and otherwise returns after logging; it
     * uses the attribution network name, waiting for it through a handler if it is not known yet.
     */
    private static void initFyber() {
        if (attributionInterface == null) {
            Log.e(LOG_TAG, "can not find attribution interface");
            return;
        }
        if (startConfig == null || startConfig.adUrl == null || startConfig.adUrl.length() <= 0) {
            Log.e(LOG_TAG, "missing ad url");
            return;
        }
        // The ad URL is written to the log only in debug mode.
        if (startConfig.debug) {
            Log.i(LOG_TAG, String.format("a-u: %s", startConfig.adUrl));
        }
        WaboAttributionInfo waboAttributionInfo = attributionInterface.getAttributionInfo();
        if (waboAttributionInfo != null) {
            Log.i(LOG_TAG, "start init fyber");
            String fyberAttributionName = waboAttributionInfo.network;
            fyberInterface = FyberFactory.init(activity, fyberAttributionName, startConfig.adUrl);
        } else {
            Log.i(LOG_TAG, "try to register attribution change");
            attributionInterface.registerAttributionChangeHandler(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only message 0 is handled, and its obj must be a WaboAttributionInfo; a null
                    // or wrong object raises an exception that is caught and logged.
                    if (msg.what == 0) {
                        try {
                            WaboAttributionInfo waboAttributionInfo = (WaboAttributionInfo) msg.obj;
                            Log.i(LOG_TAG, "start init fyber");
                            String fyberAttributionName = waboAttributionInfo.network;
                            fyberInterface = FyberFactory.init(activity, fyberAttributionName, startConfig.adUrl);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "init fyber error:", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Start completes only when all four values are non-empty: both interface callbacks, the model
     * stage set at the end of initSDK, and a client IP. Until the IP request succeeds,
     * startAfterAllFinish never runs and the caller's callback is not invoked. It runs once, even
     * when the last two values arrive on two threads at the same time.
     */
    private static synchronized void checkStart() {
        if (adapterInterfaceStartMsg != null && adapterInterfaceStartMsg.length() > 0) {
            if (userPaymentInterfaceStartMsg != null && userPaymentInterfaceStartMsg.length() > 0) {
                if (allModelStartMsg != null && allModelStartMsg.length() > 0) {
                    // Only the first caller that gets past this check runs startAfterAllFinish,
                    // and it sets HAS_INIT while still holding the lock, so a later caller finds
                    // the status changed and does nothing.
                    if (clientIp != null && clientIp.length() > 0 && initStatus == INITING) {
                        startAfterAllFinish();
                    }
                }
            }
        }
    }

    /**
     * Each failure calls again with one attempt fewer and no delay. Starting from 10, ten requests
     * are made; the call with 0 then falls back to initUMP(true), which treats the player as
     * European.
     */
    private static void requestInit(int retry) {
        try {
            if (retry <= 0) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        initUMP(true);
                    }
                });
                return;
            }
            // The host comes from the config's gameUrl, and the fixed path is appended to it.
            String url = String.format("https://%s%s", startConfig.gameUrl, "/api/init");
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    Log.e(LOG_TAG, "request init onFailure", e);
                    requestInit(retry - 1);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.isSuccessful()) {
                            // Removes line breaks, tabs and carriage returns anywhere in the body,
                            // not only at the ends, before parsing.
                            String rep = response.body().string().trim().replace("\n", "").replace("\t", "").replace("\r", "");
                            Log.i(LOG_TAG, "init: " + rep);
                            JSONObject jsonObject = new JSONObject(rep);
                            JSONObject dataObject = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
                            if (dataObject != null) {
                                // A data object without "isEuropean" is treated as European. A
                                // body without "data", or one that fails to parse, is retried.
                                boolean isEuropean = dataObject.has("isEuropean") ? dataObject.getBoolean("isEuropean") : true;
                                // Posted to the UI thread because the consent helper works with
                                // the activity; this callback runs on an OkHttp thread.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        initUMP(isEuropean);
                                    }
                                });
                            } else {
                                requestInit(retry - 1);
                            }
                        } else {
                            // Closed by hand on the failure path; on success, reading string()
                            // consumes the body.
                            response.close();
                            requestInit(retry - 1);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "request init error2", e);
                        requestInit(retry - 1);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "request init error", e);
        }
    }

    /**
     * Asks a public IP echo service, whose body is just the address; after 10 failed attempts it
     * stops silently.
     */
    private static void requestClientIp(int retry) {
        if (retry <= 0) {
            return;
        }
        try {
            String url = "https://ipv4.icanhazip.com";
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    Log.e(LOG_TAG, "request client ip onFailure", e);
                    requestClientIp(retry - 1);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String ip = response.body().string().trim().replace("\n", "").replace("\t", "").replace("\r", "");
                        Log.i(LOG_TAG, "rci: " + ip);
                        // The address is stored on the worker thread, and checkStart then tries to
                        // complete the join.
                        clientIp = ip;
                        checkStart();
                    } else {
                        response.close();
                        requestClientIp(retry - 1);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "request client ip error", e);
        }
    }

    /**
     * Runs under checkStart's lock. It logs the full config, sends a game_start event with device
     * and module details, restarts the heartbeat, triggers an attribution fetch, and only then
     * marks the SDK started and answers the caller.
     */
    private static void startAfterAllFinish() {
        Log.d(LOG_TAG, "sdk init with Config:" + gson.toJson(startConfig) + " version:0.0.73 base:" + Utils.getBaseVersion() + " mediation:" + adapterInterfaceStartMsg + " payment:" + userPaymentInterfaceStartMsg + " waboStaticInfo:" + waboStaticInfo.toJson());
        //埋入游戏启动成功的埋点
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("model", waboStaticInfo.model);
                put("band", waboStaticInfo.band);
                put("network", waboStaticInfo.network);
                put("is_vpn", Integer.toString(waboStaticInfo.isVpn));
                put("is_proxy", Integer.toString(waboStaticInfo.isProxy));
                put("version", "native0.0.73");
                put("debug", Boolean.toString(startConfig.debug));
                // Without an attribution module, the attribution name and version are sent as
                // empty strings.
                put("attr_name", attributionInterface != null ? attributionInterface.getAttributionType() : "");
                put("attr_version", attributionInterface != null ? attributionInterface.getAttributionVersion() : "");
                put("base_version", Utils.getBaseVersion());
                put("ad_mediation_type", ad_mediation_type);
                put("ad_mediation_version", ad_mediation_version);
                put("channel", startConfig.androidRychannel);
                put("adtag", startConfig.adtag);
                // The whole config is sent as Base64 of its JSON; the DEFAULT flag inserts line
                // breaks into the encoded text.
                put("start_config", Base64.encodeToString(gson.toJson(startConfig).getBytes(), Base64.DEFAULT));
            }
        };
        log("game_start", headers);
        //重置heatbeat的开始时间
        HeartbeatHandler.getInstance().onReStartHeartBeat();
        //触发获取归因的逻辑
        if (attributionInterface != null) {
            attributionInterface.getAttributionInfo();
        }
        //设置状态位
        initStatus = HAS_INIT;
        //发送回调
        startWaboCallback.callback(true, "sdk start");
    }

    private static void waitForAsyncMsg() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            if (adapterInterfaceStartMsg != null && adapterInterfaceStartMsg.length() > 0) {
                if (userPaymentInterfaceStartMsg != null && userPaymentInterfaceStartMsg.length() > 0) {
                    Log.i(LOG_TAG, "waitForAsyncMsg finish and exit" + adapterInterfaceStartMsg + " " + userPaymentInterfaceStartMsg);
                    return;
                }
            }
            Log.i(LOG_TAG, "waitForAsyncMsg waitting");
        }
    }


    /**
     * Ignored until start has finished; after that it forwards to each existing module and
     * restarts the heartbeat.
     */
    public static void onResume(Context context) {
        if (initStatus != HAS_INIT) {
            return;
        }
        //广告透传生命周期流程
        if (adapterInterface != null) {
            adapterInterface.onResume(context);
        }
        if (attributionInterface != null) {
            attributionInterface.onResume(context);
        }
        if (userPaymentInterface != null) {
            userPaymentInterface.onResume(context);
        }
        HeartbeatHandler.getInstance().onReStartHeartBeat();
    }

    /**
     * Mirrors onResume: it forwards the pause to each module and stops the heartbeat, but only
     * after start has finished.
     */
    public static void onPause(Context context) {
        if (initStatus != HAS_INIT) {
            return;
        }
        if (adapterInterface != null) {
            adapterInterface.onPause(context);
        }
        if (attributionInterface != null) {
            attributionInterface.onPause(context);
        }
        if (userPaymentInterface != null) {
            userPaymentInterface.onPause(context);
        }
        HeartbeatHandler.getInstance().onStopHeartBeat();
    }

    public static void logPaySuccess(String store, String transactionID, String productID, Date purchaseDate, double price, String priceString, String currency) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // purchase time is rendered in GMT.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("store", store);
                put("transactionID", transactionID);
                put("productID", productID);
                put("purchaseDate", formatter.format(purchaseDate));
                put("currency", currency);
                put("priceString", priceString);
                // The price is sent in Double.toString form, so 4.99 becomes "4.99" and 5 becomes
                // "5.0".
                put("price", Double.toString(price));
            }
        };
        log("pay_success", headers);
    }

    /**
     * Each null argument is replaced with an empty string before the event is logged.
     */
    public static void uploadIntoGame(String serverID, String serverName, String roleID, String roleName) {
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("server_id", serverID == null ? "" : serverID);
                put("server_name", serverName == null ? "" : serverName);
                put("role_id", roleID == null ? "" : roleID);
                put("role_name", roleName == null ? "" : roleName);
            }
        };
        log("CLIENT_INTO_GAME", headers);
    }

    /**
     * Get UMP parameters as JSON String
     *
     * @return JSON String
     */
    public static String getUMPParameters() {
        // Before start has finished this returns an empty JSON object instead of asking the
        // helper.
        if (initStatus != HAS_INIT) {
            Log.e(LOG_TAG, "Must be initialized first");
            return "{}";
        }
        return GoogleUMPHelper.getUMPParameters();
    }

    /**
     * Checks if a privacy options entry point is required.
     *
     * @return True if a privacy options entry point is required
     */
    public static boolean isPrivacyOptionsRequired() {
        if (initStatus != HAS_INIT) {
            Log.e(LOG_TAG, "Must be initialized first");
            return false;
        }
        return GoogleUMPHelper.isPrivacyOptionsRequired();
    }

    /**
     * Shows a form to reconsent to or revoke consent for non-personalized ads in the privacy options.
     *
     * @param listener The listener for the callback of the show operation
     */
    public static void showPrivacyOptionsForm(GoogleUMPHelper.GoogleUMPPrivacyListener listener) {
        if (initStatus != HAS_INIT) {
            Log.e(LOG_TAG, "Must be initialized first");
            return;
        }
        if (activity == null) {
            Log.e(LOG_TAG, "show privacy options form failed, missing activity");
            return;
        }
        GoogleUMPHelper.showPrivacyOptionsForm(activity, listener);
    }

    /**
     * setDebugGeography
     *
     * @param value 0 → disabled, 1 → eea, 2 → not eea
     */
    public static void setDebugGeography(int value) {
        // Works without any start check; any value other than 1 or 2, for example 5, disables the
        // debug geography.
        switch (value) {
            case 1:
                GoogleUMPHelper.setDebugGeography(GoogleUMPHelper.UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_EEA);
                break;
            case 2:
                GoogleUMPHelper.setDebugGeography(GoogleUMPHelper.UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_NOT_EEA);
                break;
            case 0:
            default:
                GoogleUMPHelper.setDebugGeography(GoogleUMPHelper.UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_DISABLED);
                break;
        }
    }
}
