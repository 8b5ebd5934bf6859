// Stand-in for the in-app billing library's BillingProcessor: there is no store here. It answers
// unpaid unless a test's own call to approvePayment has allowed payment.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: no store to pay through. */
    private static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> owned = new HashSet<>();
    private static boolean paymentApproved;

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, String merchantId, final IBillingHandler handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    /** For tests only: lets purchases succeed (true), or forgets every purchase and refuses again (false). */
    public static void approvePayment(boolean approved) {
        paymentApproved = approved;
        if (!approved) {
            owned.clear();
        }
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public void purchase(Activity activity, String productId) {
        if (!paymentApproved) {
            handler.onBillingError(BILLING_UNAVAILABLE, null);
            return;
        }
        owned.add(productId);
        handler.onProductPurchased(productId, new PurchaseInfo());
    }

    /**
     * Does nothing in this stub; the library's release ends the connection to the billing service.
     */
    public void release() {
    }
}
