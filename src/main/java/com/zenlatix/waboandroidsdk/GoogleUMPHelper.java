package com.zenlatix.waboandroidsdk;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers consent through Google's User Messaging Platform inside the EEA, and reads what was
 * consented to from the IAB TCF values the consent SDK stores in the default shared preferences.
 */
public class GoogleUMPHelper {
    public interface GoogleUMPInitListener {
        void onInitSDK();

        void onUMPGatherSuccess();

        void onUMPGatherFailed(int errorCode, String errorMessage);
    }

    public interface GoogleUMPPrivacyListener {
        /** The privacy options form was shown and closed. */
        void onPrivacyOptionsFormSuccess();

        void onPrivacyOptionsFormFailed(int errorCode, String errorMessage);
    }

    public enum UMPDebugGeography {
        UMP_DEBUG_GEOGRAPHY_DISABLED(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED),
        UMP_DEBUG_GEOGRAPHY_EEA(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA),
        UMP_DEBUG_GEOGRAPHY_NOT_EEA(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);

        final int value;

        UMPDebugGeography(int value) {
            this.value = value;
        }
    }

    private static boolean isEuropean = true;
    static UMPDebugGeography debugGeography = UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_DISABLED;
    private static Context context;

    public static void setEuropean(boolean european) {
        isEuropean = european;
    }

    /** Used for the next consent request. */
    public static void setDebugGeography(UMPDebugGeography geography) {
        debugGeography = geography;
    }

    /** Inside the EEA, gathers consent (showing the form when required) before onInitSDK. */
    public static void doInit(Activity activity, GoogleUMPInitListener listener) {
        context = activity.getApplicationContext();
        if (!isEuropean) {
            listener.onInitSDK();
            return;
        }
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        if (debugGeography != UMPDebugGeography.UMP_DEBUG_GEOGRAPHY_DISABLED) {
            builder.setConsentDebugSettings(new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(debugGeography.value)
                    .build());
        }
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity, builder.build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError == null) {
                        listener.onUMPGatherSuccess();
                    } else {
                        listener.onUMPGatherFailed(formError.getErrorCode(), formError.getMessage());
                    }
                    listener.onInitSDK();
                }),
                formError -> {
                    listener.onUMPGatherFailed(formError.getErrorCode(), formError.getMessage());
                    listener.onInitSDK();
                });
    }

    /**
     * Inside the EEA, Google ads need consent to TCF purpose 1 (store and access information on a
     * device) and personalized ones also purposes 3 and 4 (build and use an ad profile); outside
     * it both are allowed.
     */
    public static String getUMPParameters() {
        boolean canShowGoogleAds = true;
        boolean canShowPersonalizedGoogleAds = true;
        if (isEuropean) {
            String purposes = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", "");
            canShowGoogleAds = hasConsentFor(purposes, 1);
            canShowPersonalizedGoogleAds = hasConsentFor(purposes, 1, 3, 4);
        }
        return String.format("{\"isEuropean\":%b,\"canShowGoogleAds\":%b,\"canShowPersonalizedGoogleAds\":%b}",
                isEuropean, canShowGoogleAds, canShowPersonalizedGoogleAds);
    }

    /** purposes holds one '0' or '1' per purpose, purpose 1 first. */
    private static boolean hasConsentFor(String purposes, int... purposeIds) {
        for (int id : purposeIds) {
            if (purposes.length() < id || purposes.charAt(id - 1) != '1') {
                return false;
            }
        }
        return true;
    }

    public static boolean isPrivacyOptionsRequired() {
        return UserMessagingPlatform.getConsentInformation(context).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static void showPrivacyOptionsForm(Activity activity, GoogleUMPPrivacyListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            if (formError == null) {
                listener.onPrivacyOptionsFormSuccess();
            } else {
                listener.onPrivacyOptionsFormFailed(formError.getErrorCode(), formError.getMessage());
            }
        });
    }
}
