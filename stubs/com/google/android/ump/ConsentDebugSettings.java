// Stand-in for the User Messaging Platform's debug settings (see UserMessagingPlatform).
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
        int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    final int geography;

    private ConsentDebugSettings(int geography) {
        this.geography = geography;
    }

    public static class Builder {
        private int geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            geography = debugGeography;
            return this;
        }

        /**
         * Unlike UMP, which applies a debug geography only on test devices, this stub applies it
         * on any device.
         */
        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(geography);
        }
    }
}
