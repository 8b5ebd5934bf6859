/*
 * Converts dp to pixels as densityDpi * dp / 160 in integer math, truncating the result. For
 * example, 30 dp at 480 dpi gives 90 px. On any error the dp value is returned unchanged.
 */
package com.dalvirel.gamechApterProject3.ina;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    public static int dpToPx(Context context,int dp) {
        return convertDpToPixel(context,dp);


    }

    public static int convertDpToPixel(Context context,int dp){
        int px = dp;
        try {
            px =  context.getResources().getDisplayMetrics().densityDpi*dp/DisplayMetrics.DENSITY_DEFAULT;
        }catch (Exception e){
            e.printStackTrace();
        }
        return px;
    }
}
