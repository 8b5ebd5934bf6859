/*
 * Builds a purchase popup entirely in code on top of a dialog theme, using dp sizes converted
 * through Utils and background images read from the app's assets. A full-screen vertical root
 * centers a fixed-size panel holding a description and two tappable buttons, with a close image
 * below the panel. Taps are forwarded to an optional Listener: the buttons call buyTrial or
 * buyMonth and leave the dialog open, while the close image dismisses the dialog first and then
 * calls close. The view tree is built in the constructor, so setListener can be called later;
 * clicks read the field when they happen.
 */
package com.dalvirel.gamechApterProject3.ina;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

public class ContinueDialog extends Dialog {
    /**
     * Prefix for every asset file name; empty, so images are read from the root of the assets
     * folder.
     */
    private String path ="";
    private LinearLayout rootView;
    private LinearLayout popupBuy;
    private TextView txtDes;

    private LinearLayout ln_btn1;
    private LinearLayout ln_btn2;

    private ImageView btnClose;

    private Context mContext;


    private String des = "Unlock full Skin,Unlimited Coin \nMod menu,Remove ADS";

    /**
     * May be null; every click handler checks for null before calling it.
     */
    Listener listener;
    public void setListener(Listener listener){this.listener = listener;}

    public ContinueDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.mContext = context;
        initViewDialog(context);
    }


    /**
     * Back presses do nothing, so the close image is the dialog's only built-in dismiss path.
     */
    @Override
    public void onBackPressed() { }


    /**
     * If any asset fails to open, control jumps to the catch, so later views and setContentView
     * are skipped.
     */
    private void initViewDialog(Context context){
        try {
            rootView = new LinearLayout(context);
            LinearLayout.LayoutParams ltrRoot = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            rootView.setLayoutParams(ltrRoot);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER);


            popupBuy = new LinearLayout(context);
            LinearLayout.LayoutParams ltrPopupBuy = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,334),
                    Utils.dpToPx(context,454)
            );
            popupBuy.setLayoutParams(ltrPopupBuy);
            popupBuy.setOrientation(LinearLayout.VERTICAL);
            InputStream iPopupBuy = context.getAssets().open(path+"popupwindow_buy_ad_bg.png");
            Drawable drPopupBuy = Drawable.createFromStream(iPopupBuy, null);
            popupBuy.setBackground(drPopupBuy);

            rootView.addView(popupBuy);


            txtDes = new TextView(context);
            LinearLayout.LayoutParams ltrTxtDes = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,297),
                    Utils.dpToPx(context,90)
            );
            // With a 215 dp top margin and 90 dp height, the text spans 215 to 305 dp of the 454
            // dp panel. The two 60 dp buttons follow directly, ending at 425 dp.
            ltrTxtDes.setMargins(0, Utils.dpToPx(context,215),0,0);
            ltrTxtDes.gravity = Gravity.CENTER_HORIZONTAL;
            txtDes.setLayoutParams(ltrTxtDes);
            txtDes.setGravity(Gravity.CENTER);
            txtDes.setText(des);
            txtDes.setTextColor(Color.parseColor("#ff000000"));
            txtDes.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

            popupBuy.addView(txtDes);



            // First button triggers buyTrial; its two labels stack vertically inside the 60 dp high
            // background.
            ln_btn1 = new LinearLayout(context);
            LinearLayout.LayoutParams ltrBtn1 = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,246),
                    Utils.dpToPx(context,60)
            );
            ltrBtn1.gravity = Gravity.CENTER_HORIZONTAL;
            ln_btn1.setLayoutParams(ltrBtn1);
            ln_btn1.setOrientation(LinearLayout.VERTICAL);
            InputStream iBtn1 = context.getAssets().open(path+"popupwindow_buy_ad_free_day_bg.png");
            Drawable drBtn1 = Drawable.createFromStream(iBtn1, null);
            ln_btn1.setBackground(drBtn1);
            ln_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap is ignored, and the dialog stays open.
                    if(listener!=null){
                        listener.buyTrial();
                    }
                }
            });

            popupBuy.addView(ln_btn1);

            TextView txtBtn1 = new TextView(context);
            LinearLayout.LayoutParams ltrTxtBtn1 = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,146),
                    Utils.dpToPx(context,28)
            );
            ltrTxtBtn1.gravity = Gravity.CENTER_HORIZONTAL;
            // A 5 dp margin plus the 28 dp and 14 dp labels uses 47 of the button's 60 dp height.
            ltrTxtBtn1.setMargins(0,Utils.dpToPx(context,5),0,0);
            txtBtn1.setLayoutParams(ltrTxtBtn1);
            txtBtn1.setGravity(Gravity.CENTER);
            txtBtn1.setText("TRY FOR FREE");
            txtBtn1.setTextColor(Color.parseColor("#ffffffff"));
            txtBtn1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            ln_btn1.addView(txtBtn1);

            TextView txtBtn1a = new TextView(context);
            LinearLayout.LayoutParams ltrTxtBtn1a = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,53),
                    Utils.dpToPx(context,14)
            );
            ltrTxtBtn1a.gravity = Gravity.CENTER_HORIZONTAL;
            txtBtn1a.setLayoutParams(ltrTxtBtn1a);
            txtBtn1a.setGravity(Gravity.CENTER);
            txtBtn1a.setText("3 days free");
            txtBtn1a.setTextColor(Color.parseColor("#ffffffff"));
            txtBtn1a.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            ln_btn1.addView(txtBtn1a);


            // Second button triggers buyMonth while showing a monthly price label.
            ln_btn2 = new LinearLayout(context);
            LinearLayout.LayoutParams ltrBtn2 = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,246),
                    Utils.dpToPx(context,60)
            );
            ltrBtn2.gravity = Gravity.CENTER_HORIZONTAL;
            ln_btn2.setLayoutParams(ltrBtn2);
            ln_btn2.setOrientation(LinearLayout.VERTICAL);
            InputStream iBtn2 = context.getAssets().open(path+"popupwindow_buy_ad_month.png");
            Drawable drBtn2 = Drawable.createFromStream(iBtn2, null);
            ln_btn2.setBackground(drBtn2);
            // Like the first button, this does not dismiss; closing after a purchase is left to
            // the listener.
            ln_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.buyMonth();
                    }
                }
            });

            popupBuy.addView(ln_btn2);

            TextView txtBtn2 = new TextView(context);
            LinearLayout.LayoutParams ltrTxtBtn2 = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,165),
                    Utils.dpToPx(context,28)
            );
            ltrTxtBtn2.gravity = Gravity.CENTER_HORIZONTAL;
            // An 8 dp margin plus the 28 dp label leaves the single price line roughly centered in
            // the 60 dp button.
            ltrTxtBtn2.setMargins(0,Utils.dpToPx(context,8),0,0);
            txtBtn2.setLayoutParams(ltrTxtBtn2);
            txtBtn2.setGravity(Gravity.CENTER);
            txtBtn2.setText("1 MONTH $14.99");
            txtBtn2.setTextColor(Color.parseColor("#ffffffff"));
            txtBtn2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            ln_btn2.addView(txtBtn2);


            btnClose = new ImageView(context);
            LinearLayout.LayoutParams ltrBtnClose = new LinearLayout.LayoutParams(
                    Utils.dpToPx(context,30),
                    Utils.dpToPx(context,30)
            );
            // Sits 11 dp below the panel inside the root; the root's CENTER gravity centers the
            // 454 + 11 + 30 = 495 dp stack on screen.
            ltrBtnClose.setMargins(0, Utils.dpToPx(context,11),0,0);
            btnClose.setLayoutParams(ltrBtnClose);
            InputStream iBtnClose = context.getAssets().open(path+"award_close.png");
            Drawable drBtnClose = Drawable.createFromStream(iBtnClose, null);
            btnClose.setBackground(drBtnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so close runs with the dialog already gone.
                    dismiss();
                    if(listener!=null){
                        listener.close();
                    }
                }
            });

            rootView.addView(btnClose);






            // Runs only after every view is built and attached.
            setContentView(rootView);

        }catch (Exception e){

        }
    }

    /**
     * buyTrial comes from the first button, buyMonth from the second, and close after the dialog
     * is dismissed.
     */
    public interface Listener{
        void buyTrial();
        void buyMonth();
        void close();
    }


}
