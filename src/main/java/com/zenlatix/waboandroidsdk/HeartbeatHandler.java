/*
 * Runs a one-minute repeating timer on the main looper. Restarting records the start time and
 * schedules the first tick, each tick logs the elapsed seconds and schedules the next, and
 * stopping drops any pending tick.
 */
package com.zenlatix.waboandroidsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a heartbeat event every minute, with the seconds since the heartbeat was last restarted.
 */
public class HeartbeatHandler extends Handler {
    static final long INTERVAL_MS = 60_000;
    private static HeartbeatHandler instance;
    private long startTime;

    private HeartbeatHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized HeartbeatHandler getInstance() {
        if (instance == null) {
            instance = new HeartbeatHandler();
        }
        return instance;
    }

    public void onReStartHeartBeat() {
        startTime = SystemClock.elapsedRealtime();
        // Clearing first keeps a second restart from leaving two chains of ticks running at once.
        removeCallbacksAndMessages(null);
        sendEmptyMessageDelayed(0, INTERVAL_MS);
    }

    public void onStopHeartBeat() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        Map<String, String> params = new HashMap<>();
        // elapsedRealtime is unaffected by wall-clock changes; integer division truncates, so
        // 125,400 ms logs "125".
        params.put("seconds", Long.toString((SystemClock.elapsedRealtime() - startTime) / 1000));
        WaboAndroidSDK.log("heartbeat", params);
        sendEmptyMessageDelayed(0, INTERVAL_MS);
    }
}
