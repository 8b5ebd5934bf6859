/*
 * Shows a loading bar while billing and the ad helper start, then routes by ownership. A
 * background thread raises progressStatus by 5 every 400 ms and posts each step to the main-thread
 * handler. When the bar reads 100, the activity finishes and opens MainActivity if any of three
 * product ids is owned, or PaymentActivity otherwise. The BillingProcessor's callbacks are empty;
 * it is used only for isPurchased and released in onDestroy.
 */
package com.dalvirel.gamechApterProject3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.dalvirel.gamechApterProject3.ads.UnityHelpAds;
import com.dalvirel.gamechApterProject3.ina.Config;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progress_loading;
    /**
     * Written by the worker thread and read in posted runnables; each runnable reads the field
     * when it runs, not the value at posting time.
     */
    private int progressStatus = 0;
    private BillingProcessor bp;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try
        {
            bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", Config.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, PurchaseInfo details) { }

                @Override
                public void onBillingError(int errorCode, Throwable error) { }

                @Override
                public void onBillingInitialized() { }

                @Override
                public void onPurchaseHistoryRestored() { }
            });


            // Initialized here, on the first screen, before any showAd call on the later screens.
            UnityHelpAds.getInstance().init(SplashActivity.this);
            progress_loading=findViewById(R.id.progress_loading);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 20 steps of 5 reach 100 after about 20 × 400 = 8000 ms.
                while (progressStatus < 100) {
                    progressStatus += 5;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress_loading.setProgress(progressStatus);
                            // Routing happens when an update leaves the bar at 100, which the
                            // final step of the loop posts.
                            if(progress_loading.getProgress()==100){
                                // Ownership is read here, roughly eight seconds after bp was
                                // created, using the same three ids as DownloadDetail.
                                if ((bp.isPurchased("iap.daddylogs.1"))||(bp.isPurchased("iap.daddylogs.2"))||(bp.isPurchased("iap.daddylogs.3"))) {

                                    // Finishing first removes the splash from the back stack, so
                                    // neither target returns to it.
                                    finish();
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }else{

                                    finish();
                                    Intent intent = new Intent(SplashActivity.this, PaymentActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);

                                }
                            }
                        }
                    });
                    // The 400 ms pause paces the bar; an interrupt only prints the trace and the
                    // loop carries on.
                    try {
                        // Sleep for 400 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        // Back press is swallowed while loading.
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
            // bp stays null if the constructor threw inside onCreate's try, so release is guarded.
            if (bp != null)
                bp.release();
        }catch (Exception ex){

        }
    }
}
