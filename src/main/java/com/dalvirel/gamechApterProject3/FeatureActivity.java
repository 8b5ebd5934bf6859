/*
 * Shows a feature screen whose download button becomes visible four seconds after each resume;
 * tapping it plays an ad and, when the ad closes, opens DownloadDetail without a transition
 * animation.
 */
package com.dalvirel.gamechApterProject3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvirel.gamechApterProject3.ads.UnityHelpAds;

public class FeatureActivity extends AppCompatActivity {

    Button btn_download_now;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);
        try
        {

            btn_download_now=findViewById(R.id.btn_download_now);
            btn_download_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClick already runs on the UI thread, so runOnUiThread executes this
                    // runnable immediately.
                    FeatureActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityHelpAds.getInstance().showAd(FeatureActivity.this, new UnityHelpAds.AdCalbackListener() {
                                @Override
                                public void onAdClosed() {
                                    // Navigation happens only in the ad's close callback, so
                                    // reaching the next screen depends on showAd calling
                                    // onAdClosed.
                                    Intent intent = new Intent(FeatureActivity.this, DownloadDetail.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    FeatureActivity.this.startActivity(intent);

                                }
                            });
                        }
                    });

                }
            });
        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        // Back press is swallowed; the user cannot leave this screen that way.
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every onResume, so each return to this screen re-arms the four-second delay;
        // the handler was created on the main thread and runs the runnable there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_download_now.setVisibility(View.VISIBLE);
            }
        }, 4000);
    }
}
