/*
 * Exercises the app's screens one at a time in Robolectric, checking the route between them, the
 * billing and ad answers, and the delays before controls show. A test builds an activity, clicks
 * its views, and advances the main looper's clock with idle so that delayed posts and posted ad
 * callbacks run. follow then starts whichever activity the app asked for last, from its intent.
 * BillingProcessor's owned set and approval flag, UnityAds' initialized and failShows flags, and
 * UnityHelpAds.timeLoad are static, so they outlive a test and are reset before each one. A
 * purchase answers at once, but an ad's result arrives only after the looper is idled.
 */
package com.dalvirel.gamechApterProject3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.dalvirel.gamechApterProject3.ads.UnityHelpAds;
import com.dalvirel.gamechApterProject3.ina.Utils;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * shadowOf(app) queues every intent the app starts; follow, assertBrowser and the assertNull
     * checks each take the oldest one off, so the order of these calls matters.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Billing and ads keep static state: every test starts unpaid, with ads not initialized. */
    @Before
    public void reset() throws Exception {
        BillingProcessor.approvePayment(false);
        // As the ad test below shows, timeLoad decides whether showAd goes through UnityAds or
        // calls back at once, so each test starts it from 0.
        UnityHelpAds.timeLoad = 0;
        // UnityAds' initialized flag is private with no reset, and isReady returns it, so without
        // this one test's init would leave ads ready in the next.
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        UnityAds.failShows(false);
    }

    @Test
    public void launcherOpensPaywallUnlessAProductIsOwned() throws Exception {
        // reset cleared the initialized flag, so isReady turning true here means the launch path
        // itself initialized ads.
        assertEquals(PaymentActivity.class, launch().getClass());
        assertTrue(UnityAds.isReady("Interstitial_Android"));

        BillingProcessor.approvePayment(true);
        // The test's own client writes to the same static owned set the app reads, so owning
        // iap.daddylogs.3 is enough for the next launch to skip the paywall.
        billing().purchase(null, "iap.daddylogs.3");
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void paywallBuysTrialAndContinue() {
        // create only, with no looper idle, so a posted onBillingInitialized cannot have run yet;
        // the click meets billing before it is ready even though payment is approved.
        View early = Robolectric.buildActivity(PaymentActivity.class).create().get().findViewById(R.id.btn_trial);
        BillingProcessor.approvePayment(true);
        early.performClick();
        assertEquals("Billing not initialized.", ShadowToast.getTextOfLatestToast());
        assertFalse(billing().isPurchased("iap.daddylogs.2"));
        // Passing false also empties the owned set, undoing anything the early click might have
        // bought.
        BillingProcessor.approvePayment(false);

        PaymentActivity paywall = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The root layout's tag tells which layout was inflated: default qualifiers give this one,
        // and the taller xxhdpi screen set at 177 gives the other.
        assertEquals("activity_intro_inapp1x", ((ViewGroup) paywall.findViewById(android.R.id.content)).getChildAt(0).getTag());
        TextView close = paywall.findViewById(R.id.btn_close);
        assertTrue((close.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertShowsAfter(4000, close);

        paywall.findViewById(R.id.btn_trial).performClick();
        // With payment refused, purchase reports error code 3 through onBillingError, and the
        // paywall stays open.
        assertEquals("buy Error!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(paywall.isFinishing());

        BillingProcessor.approvePayment(true);
        paywall.findViewById(R.id.btn_trial).performClick();
        assertEquals("buy success", ShadowToast.getTextOfLatestToast());
        assertTrue(paywall.isFinishing());
        assertEquals(MainActivity.class, follow().getClass());
        assertTrue(billing().isPurchased("iap.daddylogs.2"));
        assertFalse(billing().isPurchased("iap.daddylogs.1"));

        // The leading plus adds these qualifiers to the current ones instead of replacing them.
        RuntimeEnvironment.setQualifiers("+h800dp-xxhdpi");
        paywall = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("activity_intro_inapp", ((ViewGroup) paywall.findViewById(android.R.id.content)).getChildAt(0).getTag());
        paywall.findViewById(R.id.btn_continue).performClick();
        assertTrue(billing().isPurchased("iap.daddylogs.1"));
    }

    @Test
    public void purchaseDialogBuysOrClosesThroughAnAd() {
        UnityHelpAds.getInstance().init(app);
        PaymentActivity paywall = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        paywall.findViewById(R.id.btn_close).performClick();
        // The checks below find the dialog's parts by child index: popup at 0, close control at 1,
        // and inside popup the title, trial and month rows in that order, so reordering the layout
        // breaks them.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup popup = (ViewGroup) root.getChildAt(0);
        ViewGroup trial = (ViewGroup) popup.getChildAt(1);
        ViewGroup month = (ViewGroup) popup.getChildAt(2);
        assertEquals("Unlock full Skin,Unlimited Coin \nMod menu,Remove ADS", text(popup.getChildAt(0)));
        assertEquals("TRY FOR FREE", text(trial.getChildAt(0)));
        assertEquals("1 MONTH $14.99", text(month.getChildAt(0)));

        trial.performClick();
        assertEquals("buy Error!!!", ShadowToast.getTextOfLatestToast());
        BillingProcessor.approvePayment(true);
        trial.performClick();
        assertTrue(billing().isPurchased("iap.daddylogs.2"));
        assertFalse(billing().isPurchased("iap.daddylogs.3"));
        month.performClick();
        assertTrue(billing().isPurchased("iap.daddylogs.3"));
        // Drops intents queued so far, so the assertNull at 209 sees only what the close click
        // starts.
        shadowOf(app).clearNextStartedActivities();

        root.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The ad's callbacks are posted to the main looper; only after they run does the app start
        // MainActivity.
        idle(0);
        assertEquals(MainActivity.class, follow().getClass());
    }

    @Test
    public void mainScreenShowsSecondBackgroundThenFeature() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView background = main.findViewById(R.id.imv_background);
        View next = main.findViewById(R.id.btn_next);
        // getCreatedFromResId reports which drawable resource the background was built from.
        assertEquals(R.drawable.img_1, shadowOf(background.getBackground()).getCreatedFromResId());
        assertShowsAfter(3000, next);

        next.performClick();
        assertEquals(R.drawable.img_2, shadowOf(background.getBackground()).getCreatedFromResId());
        assertShowsAfter(3000, next);
        next.performClick();
        assertEquals(FeatureActivity.class, follow().getClass());
    }

    @Test
    public void featureShowsAnAdThenDownloadDetail() {
        UnityHelpAds.getInstance().init(app);
        FeatureActivity feature = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        View download = feature.findViewById(R.id.btn_download_now);
        assertShowsAfter(4000, download);

        download.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(0);
        assertEquals(DownloadDetail.class, follow().getClass());
    }

    @Test
    public void downloadOpensBrowserOnlyWhenPaid() {
        UnityHelpAds.getInstance().init(app);
        DownloadDetail detail = Robolectric.buildActivity(DownloadDetail.class).setup().get();
        View download = detail.findViewById(R.id.btn_download_detail);
        download.performClick();
        assertEquals("buy Error!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        BillingProcessor.approvePayment(true);
        download.performClick();
        assertEquals("buy success", ShadowToast.getTextOfLatestToast());
        // Two booleans that must differ: the click bought exactly one of the two products.
        assertNotEquals(billing().isPurchased("iap.daddylogs.2"), billing().isPurchased("iap.daddylogs.3"));
        assertBrowser(detail.url);

        // Now paid, the click goes through an ad first, so the browser intent appears only after
        // the looper runs the ad's callbacks.
        download.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(0);
        assertBrowser(detail.url);
    }

    @Test
    public void adCallsBackAfterPlayingOrFailingOrAtOnceWhenNoneShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        UnityHelpAds.AdCalbackListener listener = closed::incrementAndGet;
        // Ads are not initialized yet, so the listener is called at once.
        UnityHelpAds.getInstance().showAd(activity, listener);
        assertEquals(1, closed.get());

        UnityHelpAds.getInstance().init(app);
        // After init the call waits for the posted show, which completes on idle.
        UnityHelpAds.getInstance().showAd(activity, listener);
        assertEquals(1, closed.get());
        idle(0);
        assertEquals(2, closed.get());
        // Right after an ad has played, the next showAd calls back at once without idling.
        UnityHelpAds.getInstance().showAd(activity, listener);
        assertEquals(3, closed.get());

        UnityAds.failShows(true);
        UnityHelpAds.timeLoad = 0;
        // With timeLoad at 0 the show reaches UnityAds again; the failure is also reported through
        // the listener, after idle.
        UnityHelpAds.getInstance().showAd(activity, listener);
        assertEquals(3, closed.get());
        idle(0);
        assertEquals(4, closed.get());
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void dpToPxTruncates() {
        // 30 dp at 420 dpi is 30 × 420 / 160 = 78.75, which truncates to 78.
        assertEquals(78, Utils.dpToPx(app, 30));
    }

    /** Starts the launcher activity as a home screen would and runs it in real time until it hands over. */
    private Activity launch() throws Exception {
        Activity splash = AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each step sleeps 100 ms of real time and advances looper time by 100 ms, so the splash
        // gets at most 12 s before the progress check.
        for (int i = 0; i < 120 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progress_loading)).getProgress());
        return follow();
    }

    /** Starts the activity that the app started last, from the intent that it sent. */
    private Activity follow() {
        return AppStart.start(shadowOf(app).getNextStartedActivity());
    }

    /** Asserts that the view stays hidden until the delay has passed, and shows then. */
    private static void assertShowsAfter(long millis, View view) {
        // Looper time is relative to now: for 4000 the view must still be GONE at 3900 ms and
        // VISIBLE at 4000 ms.
        idle(millis - 100);
        assertEquals(View.GONE, view.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private void assertBrowser(String url) {
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A billing client of the test's own, to buy a product or read what is owned. */
    private BillingProcessor billing() {
        // A fresh client on each call; its handler ignores every callback because the tests read
        // ownership through isPurchased, and purchase failures show nowhere.
        return new BillingProcessor(app, null, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, PurchaseInfo details) {
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
            }
        });
    }
}
