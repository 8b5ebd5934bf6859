// Stand-in for the in-app billing library's PurchaseInfo, which the app receives and never reads.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
}
