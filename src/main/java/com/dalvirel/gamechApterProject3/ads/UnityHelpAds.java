/*
 * Wraps the Unity Ads SDK in a singleton that is created on first use. init registers a listener
 * that only logs and starts the SDK. showAd picks an interstitial or rewarded placement at random
 * and shows it if enough time has passed and the placement is ready. Every normal outcome is
 * reported back through AdCalbackListener.onAdClosed. The static timeLoad stamp is shared by all
 * callers and limits shows to one per TimeReload milliseconds.
 */
package com.dalvirel.gamechApterProject3.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class UnityHelpAds {

    /**
     * Minimum gap in milliseconds between two shown ads; it is public and static, so callers can
     * change it at run time.
     */
    public static long TimeReload = 3000;


    private static UnityHelpAds instance;
    private boolean testMODE = false;
    private String idUnity = "YOUR_UNITY_GAME_ID";
    private String  placementID="Interstitial_Android";
    public static UnityHelpAds getInstance() {
        if (instance == null) {
            instance = new UnityHelpAds();
        }
        return instance;
    }

    private UnityHelpAds() {
    }

    String TAG ="VLog";
    /**
     * Wall-clock time of the last show call; it starts at 0, so the first showAd passes the time
     * check.
     */
    public static long timeLoad;
    public void init(Context context){
        try {

            // Only onUnityAdsReady does anything here, logging each placement the SDK reports as
            // ready.
            UnityAds.addListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    Log.d(TAG,"onUnityAdsReady- "+placementId);
                }

                @Override
                public void onUnityAdsStart(String placementId) {

                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

                }
            });

            // testMODE false requests live ads; both initialization outcomes are ignored here.
            UnityAds.initialize(context, idUnity, testMODE, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {

                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public interface AdCalbackListener {
        void onAdClosed();
    }

    /**
     * Listener for the ad now on screen; it is replaced on each show, so callbacks from an earlier
     * ad notify the latest caller.
     */
    private AdCalbackListener adCalbackListener;

    public void showAd(Context context,AdCalbackListener adInterstitialListener) {
        try {
            // Even odds between the two placements on every call, and the chosen ID stays in
            // placementID afterwards.
            if(new Random().nextBoolean()){
                placementID="Interstitial_Android";
            }else {
                placementID="Rewarded_Android";
            }
            // Skip showing if the last ad was shown less than TimeReload ms ago
            if (timeLoad + TimeReload < System.currentTimeMillis()){
              if(UnityAds.isReady(placementID)){
                  adCalbackListener   = adInterstitialListener;
                  // context must be an Activity; if the cast fails, the catch below swallows the
                  // exception and no callback reaches the caller. Both show failure and completion
                  // end in onAdClosed, so the caller resumes either way.
                  UnityAds.show((Activity) context, placementID, new IUnityAdsShowListener() {
                      @Override
                      public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                          Log.d(TAG,"inter_onUnityAdsShowFailure");
                          if(adCalbackListener!=null){
                              adCalbackListener.onAdClosed();
                          }
                      }
                      @Override
                      public void onUnityAdsShowStart(String placementId) {
                          Log.d(TAG,"inter_onUnityAdsShowStart");
                      }
                      @Override
                      public void onUnityAdsShowClick(String placementId) {
                          Log.d(TAG,"inter_onUnityAdsShowClick");
                      }
                      @Override
                      public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                          Log.d(TAG,"inter_onUnityAdsShowComplete");
                          if(adCalbackListener!=null){
                              adCalbackListener.onAdClosed();
                          }

                      }
                  });
                  // Stamped when the show starts, not when it ends. Example: with a stamp of 10000
                  // and TimeReload 3000, a call at 12000 tests 13000 < 12000, fails, and is
                  // skipped.
                  timeLoad = System.currentTimeMillis();
              }else {
                  // Placement not ready: the caller gets onAdClosed at once, so its flow continues
                  // without an ad.
                  adInterstitialListener.onAdClosed();
              }
            }else {
                // Throttled: reports the ad as closed immediately without showing anything.
                adInterstitialListener.onAdClosed();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
