/*
 * Walks the user through two background images before moving on. Each tap of the next button
 * raises countnext: the first tap hides the button and swaps the image, the second opens
 * FeatureActivity. showButton reveals the button after three seconds, once at start and again
 * after the swap.
 */
package com.dalvirel.gamechApterProject3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    ImageView imv_background;
    Button btn_next;

    private Handler handler = new Handler();

    /**
     * Counts next-button taps; only 1 and 2 act, higher values fall through both checks.
     */
    int countnext=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        try
        {
            imv_background=findViewById(R.id.imv_background);

            btn_next=findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextBackground();
                }
            });
            showButton();


        }catch (Exception ex){

        }

    }

    private void nextBackground() {
        try {
            countnext++;
            if (countnext==1) {
                // Keeping the button hidden until showButton's delay passes stops a quick second
                // tap from skipping the new image.
                btn_next.setVisibility(View.GONE);
                imv_background.setBackgroundResource(R.drawable.img_2);
                showButton();
            }
            if (countnext==2){
                // On count 2 this activity is not finished, so it stays beneath FeatureActivity.
                Intent intent = new Intent(MainActivity.this, FeatureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        // Back press is swallowed.
        return;
    }
    private void showButton() {
        try {
            // Reveals the button after 3000 ms on the main thread's handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_next.setVisibility(View.VISIBLE);
                }
            }, 3000);
        }catch (Exception ex){

        }
    }
}
