/*
 * Drives the phone app under Robolectric. Before each test, an in-process billing service is bound
 * to the billing intent and the watch-side listener service is created so data items have a
 * receiver. MobileActivity is then launched and worked through its pager pages, menu items and
 * activity results. page() scrolls the pager and returns the fragment flagged user-visible.
 * Assertions read the application object cast to RWHelper, SharedPreferences, toasts, dialogs,
 * broadcasts and log output. Prices and purchases are recorded on the billing object before launch
 * so the app finds them when it connects.
 */
package jp.belvolia.wear.richwatchfaceleather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.vending.billing.UnpaidBillingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The phone app's jobs, run from MobileActivity as its launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private Application app;
    private SharedPreferences pref;
    private UnpaidBillingService billing;
    private ActivityController<MobileActivity> controller;
    private MobileActivity activity;

    /**
     * Runs before every test; the bind intent's action and package must match what the app binds
     * with for the shadow to return this billing object.
     */
    @Before
    public void bindBilling() {
        app = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        billing = new UnpaidBillingService(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        // The watch's side of the data layer.
        Robolectric.buildService(DataLayerListenerService.class).create();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idling the main looper
     * then runs work queued during startup, such as service connection callbacks, before any
     * assertion.
     */
    private void launch() {
        controller = Robolectric.buildActivity(MobileActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the page at the position, once the pager shows it. */
    private View page(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        // Idling lets the page change settle before the fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment reporting a user-visible hint is taken as the shown page; if none
            // does, the helper fails the test instead of returning null.
            if (fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown at " + position);
    }

    /**
     * A missing id makes findViewById return null and this throws, so it also checks that the page
     * has the view.
     */
    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RWHelper helper() {
        return (RWHelper) activity.getApplication();
    }

    @Test
    public void browseShowsElevenThemesTheSelectedOneAndTheWarningOnce() {
        launch();
        // One page per theme; ids 5 and 11 check the capture lookup at a middle id and at the last
        // id.
        assertEquals(11, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(R.mipmap.theme5_capture, helper().getWatchCaptureById(5));
        assertEquals(R.mipmap.theme_concrete, helper().getWatchCaptureById(11));
        View first = page(0);
        ImageView capture = first.findViewById(R.id.theme_capture);
        assertEquals(R.mipmap.theme1_capture, shadowOf(capture.getDrawable()).getCreatedFromResId());
        // With nothing saved, page 0 counts as selected: it shows the badge and hides the select
        // button, and page 1 shows the reverse.
        assertTrue(shown(first, R.id.watch_is_selected));
        assertFalse(shown(first, R.id.select_watch));
        View second = page(1);
        assertTrue(shown(second, R.id.select_watch));
        assertFalse(shown(second, R.id.watch_is_selected));

        // The first launch shows the warning; after the shadow's record is reset, a second launch
        // must show no dialog, so the warning appears once.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_warning), shadowOf((android.app.AlertDialog) warning).getTitle());
        ShadowDialog.reset();
        Robolectric.buildActivity(MobileActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void selectSendsTheThemeToTheWatch() {
        launch();
        // Page 2 selects theme 3, because theme ids are page positions plus one, as the saved
        // value 3 shows.
        page(2).findViewById(R.id.select_watch).performClick();
        assertEquals(app.getString(R.string.message_transfered), ShadowToast.getTextOfLatestToast());
        assertEquals(3, helper().getSelected());
        assertEquals(3, pref.getInt(Define.WATCH_PREF_KEY, 0));
        // The page is fetched again to check that the views changed after the click.
        assertTrue(shown(page(2), R.id.watch_is_selected));
    }

    @Test
    public void buyAsksBillingAndOnlyAMatchingPurchaseIsOwned() throws Exception {
        // Prices are recorded before launch so the button labels, in the form "name : price",
        // include them.
        billing.recordPrice("theme_lightgreen", "$0.99");
        billing.recordPrice("theme_sets", "$2.99");
        launch();
        View premium = page(3);
        assertTrue(shown(premium, R.id.premium));
        assertFalse(shown(premium, R.id.select_watch));
        assertEquals("Theme Light Green : $0.99", ((Button) premium.findViewById(R.id.purchase_watch)).getText().toString());
        assertEquals("All themes : $2.99", ((Button) premium.findViewById(R.id.purchase_watch_all)).getText().toString());

        // Each click must reach the service's buy call: the single button with this page's SKU and
        // the all-themes button with the set SKU.
        premium.findViewById(R.id.purchase_watch).performClick();
        assertEquals("theme_lightgreen", billing.lastBuySku);
        premium.findViewById(R.id.purchase_watch_all).performClick();
        assertEquals("theme_sets", billing.lastBuySku);

        // Request code 1001 carries the purchase result. A payload unlike the one sent with the
        // buy request leaves the theme unowned. The recorded lastBuyPayload makes it owned and
        // stores its token.
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase("theme_lightgreen", "forged"));
        assertFalse(helper().getPurchaseWatch("theme_lightgreen"));
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase("theme_lightgreen", billing.lastBuyPayload));
        assertTrue(helper().getPurchaseWatch("theme_lightgreen"));
        assertEquals("token", helper().getPurchaseWatchToken("theme_lightgreen"));
        assertEquals(app.getString(R.string.message_purchase_succeed), ShadowToast.getTextOfLatestToast());
        // Once the theme is owned, the page swaps the purchase controls for the select button.
        assertTrue(shown(page(3), R.id.select_watch));
    }

    /**
     * Builds the result intent of a finished purchase: the JSON record under INAPP_PURCHASE_DATA,
     * with this app's package and the token "token".
     */
    private Intent purchase(String sku, String payload) throws Exception {
        JSONObject data = new JSONObject().put("packageName", app.getPackageName()).put("productId", sku)
                .put("developerPayload", payload).put("purchaseToken", "token");
        return new Intent().putExtra("INAPP_PURCHASE_DATA", data.toString());
    }

    @Test
    public void billingConnectionRestoresPurchasesAndPrices() throws Exception {
        // cream and red are marked owned in preferences beforehand; their states 1 and 2 on the
        // service must clear those flags, while green with state 0 becomes owned.
        pref.edit().putBoolean("theme_cream", true).putBoolean("theme_red", true).commit();
        billing.recordPurchase("theme_green", 0, "green-token");
        billing.recordPurchase("theme_cream", 1, "cream-token");
        billing.recordPurchase("theme_red", 2, "red-token");
        billing.recordPrice("theme_brown", "$0.99");
        launch();
        assertTrue(helper().getPurchaseWatch("theme_green"));
        assertEquals("green-token", helper().getPurchaseWatchToken("theme_green"));
        assertFalse(helper().getPurchaseWatch("theme_cream"));
        assertFalse(helper().getPurchaseWatch("theme_red"));
        assertEquals("$0.99", helper().getPurchaseWatchPrice("theme_brown"));
        // A SKU with no recorded price reads back as the empty string.
        assertEquals("", helper().getPurchaseWatchPrice("theme_red"));
        // The restored ownership reaches the pager: page 4 offers selection rather than purchase.
        assertTrue(shown(page(4), R.id.select_watch));
    }

    @Test
    public void aThemeSetPurchaseOwnsEveryPremiumTheme() throws Exception {
        // Only the set SKU is owned, yet premium page 8 must show select and hide both the buy
        // button and the premium badge.
        billing.recordPurchase("theme_sets", 0, "sets-token");
        launch();
        View page = page(8);
        assertTrue(shown(page, R.id.select_watch));
        assertFalse(shown(page, R.id.purchase_watch));
        assertFalse(shown(page, R.id.premium));
    }

    @Test
    public void settingsChangedAndOkReachTheWatch() {
        launch();
        // The menu item must start RWPrefFragmentActivity. Robolectric only records the start, so
        // the settings activity is built from the captured intent.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RWPrefFragmentActivity.class.getName(), started.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(RWPrefFragmentActivity.class, started).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference(Define.DATEFORMAT_PREF_KEY)).setValue("2");
        assertEquals("2", pref.getString(Define.DATEFORMAT_PREF_KEY, null));
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Broadcasts are cleared so that only those caused by the result remain; the last of them
        // must carry SETTINGS_RECEIVED_ACTION.
        shadowOf(app).clearBroadcastIntents();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Define.SETTINGS_RECEIVED_ACTION, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void resetConsumesEachOwnedPurchase() throws Exception {
        billing.recordPurchase("theme_green", 0, "green-token");
        billing.recordPurchase("theme_sets", 0, "sets-token");
        launch();
        // Reset must consume every owned purchase on the service and clear local flags and tokens.
        // Afterwards getPurchases with API version 3 and type inapp lists nothing.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertFalse(helper().getPurchaseWatch("theme_green"));
        assertFalse(helper().getPurchaseWatch("theme_sets"));
        assertEquals("", helper().getPurchaseWatchToken("theme_green"));
        assertEquals(0, billing.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    }

    @Test
    public void feedbackOpensAndIsDismissedOnPause() {
        launch();
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertEquals(app.getString(R.string.feedback_title), shadowOf((android.app.AlertDialog) feedback).getTitle());
        // Pausing the activity must dismiss the dialog.
        controller.pause();
        assertFalse(feedback.isShowing());
    }

    @Test
    public void promotedThemeOpensItsStorePage() {
        launch();
        // Page 9 promotes another app, so only the store button shows.
        View wood = page(9);
        assertTrue(shown(wood, R.id.google_play));
        assertFalse(shown(wood, R.id.select_watch));
        assertFalse(shown(wood, R.id.purchase_watch));
        assertFalse(shown(wood, R.id.watch_is_selected));
        wood.findViewById(R.id.google_play).performClick();
        String store = "details?id=jp.belvolia.wear.richwatchfacewood";
        assertEquals("market://" + store, shadowOf(activity).getNextStartedActivity().getDataString());
        // Without the store app, the store's web page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // checkActivities(true) makes startActivity throw for intents nothing resolves. The market
        // URI now has no handler, so the app must fall back to the web URL, which the registered
        // browser resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        wood.findViewById(R.id.google_play).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void analyticsLogsTheSessionAndTheSelectedTheme() {
        launch();
        // Selecting page 1 must log one event named for that theme; pause and stop end the
        // session.
        page(1).findViewById(R.id.select_watch).performClick();
        controller.pause().stop();
        String log = "";
        // Analytics calls are read back from the log under their tag, one line per call, and must
        // appear in exactly this order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            log += item.msg + "\n";
        }
        assertEquals("onStartSession MobileActivity\nlogEvent Watch_LightBlue\nonEndSession MobileActivity\n", log);
    }
}
