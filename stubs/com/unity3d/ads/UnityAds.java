// Stand-in for the Unity Ads SDK: there is no ad network here. Initializing completes at once,
// every placement is ready from then on, and show plays no ad but reports start and completion,
// or a failure while a test has called failShows(true).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum FinishState { }

    public enum UnityAdsError { }

    public enum UnityAdsInitializationError { }

    public enum UnityAdsShowError { }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static boolean initialized;

    private static boolean failShows;

    private UnityAds() {
    }

    /** No placement loads here, so the listener hears of none. */
    public static void addListener(IUnityAdsListener listener) {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        initialized = true;
        listener.onInitializationComplete();
    }

    /** Test hook: while set, every show reports a failure instead of playing. */
    public static void failShows(boolean fail) {
        failShows = fail;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failShows) {
                    listener.onUnityAdsShowFailure(placementId, null, "show failed");
                    return;
                }
                listener.onUnityAdsShowStart(placementId);
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }
}
