/*
 * Holds shared string constants: a license key, a merchant ID left null, and three in-app product
 * identifiers.
 */
package com.dalvirel.gamechApterProject3.ina;

public class Config
{
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    public static final String MERCHANT_ID = null;

    public static final String PRODUCT_ID_IAP = "iap.daddylogs.1";
    public static final String PRODUCT_ID_IAP_2 = "iap.daddylogs.2";
    public static final String PRODUCT_ID_IAP_3 = "iap.daddylogs.3";

}
