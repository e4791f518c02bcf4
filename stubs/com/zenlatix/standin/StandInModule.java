// Shared part of the stand-ins for the SDK's optional ad-mediation, payment and attribution
// modules (published separately, not served here): it keeps the activity and counts the
// lifecycle calls it gets.
package com.zenlatix.standin;

import android.app.Activity;
import android.content.Context;

public abstract class StandInModule {
    public Activity activity;
    public int resumed;
    public int paused;

    public void toggleActivity(Activity ac) {
        activity = ac;
    }

    public void onResume(Context context) {
        resumed++;
    }

    public void onPause(Context context) {
        paused++;
    }
}
