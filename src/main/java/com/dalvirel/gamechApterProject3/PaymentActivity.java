/*
 * Presents a purchase screen backed by a BillingProcessor, with a close link that appears after
 * four seconds. The trial and continue buttons start purchases of iap.daddylogs.2 and
 * iap.daddylogs.1, each only after onBillingInitialized has set readyToPurchase. The close link
 * opens a ContinueDialog that calls back through the Listener methods: close shows an ad and then
 * moves on, while buyTrial and buyMonth start purchases of iap.daddylogs.2 and iap.daddylogs.3. A
 * successful purchase and a closed ad both lead to nextActivity, which finishes this screen and
 * opens MainActivity.
 */
package com.dalvirel.gamechApterProject3;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.dalvirel.gamechApterProject3.ads.UnityHelpAds;
import com.dalvirel.gamechApterProject3.ina.Config;
import com.dalvirel.gamechApterProject3.ina.ContinueDialog;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, ContinueDialog.Listener {

    private BillingProcessor bp;
    private boolean readyToPurchase = false;
    Button btn_continue;
    Button btn_trial;
    TextView btn_close;
    ContinueDialog dialogContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {

            //pick layout by screen height
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            // Screens taller than 2000 pixels get activity_intro_inapp, others
            // activity_intro_inapp1x; for example 2340 px uses the first and 1920 px the second.
            // Both layouts need btn_close, btn_continue and btn_trial for the lookups below.
            if(heightPixels>2000){
                setContentView(R.layout.activity_intro_inapp);
            }else{
                setContentView(R.layout.activity_intro_inapp1x);
            }
            btn_close=findViewById(R.id.btn_close);
            btn_continue=findViewById(R.id.btn_continue);
            btn_trial=findViewById(R.id.btn_trial);

            // OR-ing the underline flag into the existing paint flags keeps the other flags and
            // underlines the close text.
            btn_close.setPaintFlags(btn_close.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            btn_close.setOnClickListener(this);

            btn_continue.setOnClickListener(this);
            btn_trial.setOnClickListener(this);


            // 4000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish matters,
            // revealing the close link after four seconds.
            new CountDownTimer(4000,1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    btn_close.setVisibility(View.VISIBLE);
                }
            }.start();

            // The buttons are already live when this is built, so a tap before
            // onBillingInitialized hits the readyToPurchase check and only shows a toast.
            bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", Config.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
                @Override
                public void onProductPurchased(String productId, PurchaseInfo details) {
                    Toast.makeText(PaymentActivity.this, "buy success", Toast.LENGTH_SHORT).show();
                    // Purchases from either button or from the dialog all end here.
                    nextActivity();
                }

                @Override
                public void onBillingError(int errorCode, Throwable error) {
                    Toast.makeText(PaymentActivity.this, "buy Error!!!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onBillingInitialized() {
                    readyToPurchase = true;
                }

                @Override
                public void onPurchaseHistoryRestored() {
                }
            });

        }catch (Exception ex){

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because this activity is the single click listener for all three
        // controls.
        switch (v.getId()) {
            case R.id.btn_close:
                showDialog();
                break;
            case R.id.btn_trial:
                if (!readyToPurchase) {
                    Toast.makeText(this, "Billing not initialized.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String productId = "iap.daddylogs.2";
                bp.purchase(this, productId);
                break;
            case R.id.btn_continue:
                if (!readyToPurchase) {
                    Toast.makeText(this, "Billing not initialized.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String productIdCont = "iap.daddylogs.1";
                bp.purchase(this, productIdCont);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back press is swallowed, so leaving goes through the close link or a purchase.
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
            if (bp != null)
                bp.release();
        }catch (Exception ex){

        }
    }

    /**
     * runOnUiThread keeps finish and startActivity on the main thread whether this is reached from
     * a billing callback or an ad callback. finish runs first, so this screen leaves the back
     * stack and MainActivity replaces it.
     */
    private void nextActivity() {
        try
        {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showDialog() {
        // A new dialog is built on every close tap; setCanceledOnTouchOutside(false) keeps touches
        // outside it from dismissing it.
        dialogContinue = new ContinueDialog(this);
        dialogContinue.setCanceledOnTouchOutside(false);
        dialogContinue.setListener(this);

        // Replacing the window background with transparent means only the dialog's own layout is
        // drawn.
        dialogContinue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlmp = dialogContinue.getWindow().getAttributes();
        // Setting windowAnimations on the window's attributes before show gives the standard
        // dialog enter and exit animation.
        wlmp.windowAnimations = android.R.style.Animation_Dialog;
        dialogContinue.show();
    }
    /**
     * Dialog callback that shows an ad and calls nextActivity only once the ad closes, so moving
     * on without buying depends on the ad helper calling onAdClosed.
     */
    @Override
    public void close() {
        PaymentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityHelpAds.getInstance().showAd(PaymentActivity.this, new UnityHelpAds.AdCalbackListener() {
                    @Override
                    public void onAdClosed() {
                        nextActivity();
                    }
                });

            }
        });
    }

    /**
     * Dialog callback with the same readiness check and product as the trial button.
     */
    @Override
    public void buyTrial() {
        try
        {
            if (!readyToPurchase) {
            Toast.makeText(this, "Billing not initialized.", Toast.LENGTH_SHORT).show();
            return;
        }
        String productId = "iap.daddylogs.2";
        bp.purchase(this, productId);

        }catch (Exception ex){

        }
    }

    /**
     * Dialog callback behind buyMonth; the only path in this activity that buys iap.daddylogs.3.
     */
    @Override
    public void buyMonth() {
        try
        {
        if (!readyToPurchase) {
            Toast.makeText(this, "Billing not initialized.", Toast.LENGTH_SHORT).show();
            return;
        }
        String productId = "iap.daddylogs.3";
        bp.purchase(this, productId);
        }catch (Exception ex){

        }
    }


}
