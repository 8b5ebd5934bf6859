/*
 * Shows a download screen whose button opens a fixed web address in the browser, with access tied
 * to in-app purchases. onCreate builds a BillingProcessor whose handler sets readyToPurchase once
 * billing is ready and opens the address after a successful purchase. On a click, if any of three
 * product ids is already owned, an ad is shown and the address opens when it closes. Otherwise one
 * of two products is picked at random and a purchase is started. The processor is released in
 * onDestroy.
 */
package com.dalvirel.gamechApterProject3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.dalvirel.gamechApterProject3.ads.UnityHelpAds;
import com.dalvirel.gamechApterProject3.ina.Config;

import java.util.Random;

public class DownloadDetail extends AppCompatActivity {

    Button btn_download_detail;

    private BillingProcessor bp;
    /**
     * Set only by onBillingInitialized; each purchase call below checks it first, so bp.purchase
     * is never issued before the library reports it is ready.
     */
    private boolean readyToPurchase = false;
    String url="https://gamedva.com/poppy-playtime-chapter-2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);
        try
        {
            // The click listener below reads bp, so the processor is created before the button is
            // wired.
            bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", Config.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, PurchaseInfo details) {
                    Toast.makeText(DownloadDetail.this, "buy success", Toast.LENGTH_SHORT).show();
                    // A purchase started from either random branch below ends here and opens the
                    // same address as the owned path, without an ad.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }

                @Override
                public void onBillingError(int errorCode, Throwable error) {
                    Toast.makeText(DownloadDetail.this, "buy Error!!!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onBillingInitialized() {
                    readyToPurchase = true;
                }

                @Override
                public void onPurchaseHistoryRestored() {
                }
            });
            btn_download_detail=findViewById(R.id.btn_download_detail);
            btn_download_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Owning any one of the three ids is enough; the checks short-circuit left to
                    // right.
                    if((bp.isPurchased("iap.daddylogs.1"))||(bp.isPurchased("iap.daddylogs.2"))||(bp.isPurchased("iap.daddylogs.3")))
                    {
                        UnityHelpAds.getInstance().showAd(DownloadDetail.this, new UnityHelpAds.AdCalbackListener() {
                            @Override
                            public void onAdClosed() {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                            }
                        });

                    }else{
                        // nextBoolean gives even odds: true starts a purchase of iap.daddylogs.2,
                        // false one of iap.daddylogs.3; iap.daddylogs.1 is never offered from this
                        // screen.
                        boolean isRandom = new Random().nextBoolean();
                        if (isRandom) {
                            // Returning here leaves the click with only a toast; the user has to
                            // tap again once billing is ready.
                            if (!readyToPurchase) {
                                Toast.makeText(DownloadDetail.this, "Billing not initialized.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            bp.purchase(DownloadDetail.this, "iap.daddylogs.2");
                        }else{
                            if (!readyToPurchase) {
                                Toast.makeText(DownloadDetail.this, "Billing not initialized.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            bp.purchase(DownloadDetail.this, "iap.daddylogs.3");
                        }
                    }
                }
            });


        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        // Returning without calling super swallows the back press, so the activity stays on
        // screen.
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
