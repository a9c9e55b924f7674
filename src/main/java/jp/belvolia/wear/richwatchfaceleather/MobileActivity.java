/*
 * Phone-side screen that binds to the Google Play in-app billing service, lets the user page
 * through watch themes and buy or consume them, and pushes theme assets and time-zone settings to
 * the wearable. When the billing connection comes up, owned purchases are read first and then
 * prices. Both are stored through the RWHelper application object, and the pager is refreshed
 * afterwards. A purchase result arrives in onActivityResult under request code 1001 and is
 * accepted only when its developer payload matches the one this activity instance generated. The
 * WearConnection follows onStart and onStop and is destroyed, along with the billing binding, in
 * onDestroy.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.flurry.android.FlurryAgent;
import com.suredigit.inappfeedback.FeedbackDialog;
import com.suredigit.inappfeedback.FeedbackSettings;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileActivity extends AppCompatActivity {

    /** Settings Activity Request Code. */
    private static final int SETTINGS_REQUEST = 1;

    /** IInAppBillingService. */
    IInAppBillingService mService;
    /**
     * Callback для подключения к сервисам Google Play in-app billing.
     **/
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes purchaseWatch, getSkuDetails and getPurchaseInformation
            // skip their remote calls until the service reconnects.
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Runs on the main thread once binding succeeds. Ownership is loaded before prices,
            // and both calls block on the remote service.
            mService = IInAppBillingService.Stub.asInterface(service);
            getPurchaseInformation();
            getSkuDetails();
        }
    };

    /** FeedbackDialog. */
    private FeedbackDialog feedBack;

    /** ViewPager. */
    private ViewPager viewPager;
    /** WatchSelectPagerAdapter. */
    private RWWatchSelectPagerAdapter wAdapter;
    /** WearConnection connection. */
    private WearConnection connection;
    /** Developer payload used to verify purchases. */
    private final String payload = randomString();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // In-App
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android 5.0 and later reject implicit service intents, so the intent is pinned to the
        // Play Store package. The binding is released in onDestroy.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        // WatchId & ImageMap
        HashMap<Integer, Integer> themeResourceMap = new HashMap<>();
        // Keys are 1-based watch ids, the same ids the pager produces as position + 1. For
        // example, page 0 shows id 1, and id 11 is concrete. RWHelper.getWatchCaptureById returns
        // 0 for any id not put here.
        themeResourceMap.put(1, R.mipmap.theme1_capture);
        themeResourceMap.put(2, R.mipmap.theme2_capture);
        themeResourceMap.put(3, R.mipmap.theme3_capture);
        themeResourceMap.put(4, R.mipmap.theme4_capture);
        themeResourceMap.put(5, R.mipmap.theme5_capture);
        themeResourceMap.put(6, R.mipmap.theme6_capture);
        themeResourceMap.put(7, R.mipmap.theme7_capture);
        themeResourceMap.put(8, R.mipmap.theme8_capture);
        themeResourceMap.put(9, R.mipmap.theme9_capture);
        themeResourceMap.put(10, R.mipmap.theme_wood);
        themeResourceMap.put(11, R.mipmap.theme_concrete);
        ((RWHelper)getApplication()).setWatchResourceMap(themeResourceMap);
        // Views
        wAdapter = new RWWatchSelectPagerAdapter(getSupportFragmentManager());
        // The titles must be set before setAdapter, because getCount reads their length. The
        // array's order must match watch ids 1, 2, 3 and so on.
        wAdapter.setResources(getResources().getStringArray(R.array.watch_names));
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(wAdapter);
        // Setup Syncronize
        connection = new WearConnection(getBaseContext());
        // Feedback Setup
        feedBack = new FeedbackDialog(this, "YOUR_FEEDBACK_API_KEY", setupFeedback());

        // PopUp
        popupMessage();

    }

    @Override
    protected void onPause() {
        // The feedback dialog is dismissed on pause so it does not outlive the activity's window.
        super.onPause();
        // Очистить Feedback
        feedBack.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        connection.connect();
        // Opens an analytics session that onStop closes, so each visible period is one session.
        FlurryAgent.onStartSession(MobileActivity.this,
                RWHelper.FLURRY_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        connection.disconnect();
        FlurryAgent.onEndSession(MobileActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Оповестить google play
        unbindService(mServiceConn);
        mServiceConn = null;
        // Released last, after the WearConnection has already been disconnected in onStop.
        connection.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            startActivityForResult(
                    new Intent(this, RWPrefFragmentActivity.class),
                    SETTINGS_REQUEST
            );
            return true;
        } else if (id == R.id.action_reset) {
            // The reset item consumes every paid theme that is flagged as owned in the local
            // preferences, so that it can be bought again. theme_sets has no RWHelper constant and
            // is written literally. This branch does not return true, so control falls through to
            // the superclass handler.
            if (((RWHelper)getApplication()).getPurchaseWatch(RWHelper.KEY_THEME_LIGHTGREEN)) {
                debugResetPurchase(RWHelper.KEY_THEME_LIGHTGREEN);
            }
            if (((RWHelper)getApplication()).getPurchaseWatch(RWHelper.KEY_THEME_GREEN)) {
                debugResetPurchase(RWHelper.KEY_THEME_GREEN);
            }
            if (((RWHelper)getApplication()).getPurchaseWatch(RWHelper.KEY_THEME_CREAM)) {
                debugResetPurchase(RWHelper.KEY_THEME_CREAM);
            }
            if (((RWHelper)getApplication()).getPurchaseWatch(RWHelper.KEY_THEME_LIGHTBROWN)) {
                debugResetPurchase(RWHelper.KEY_THEME_LIGHTBROWN);
            }
            if (((RWHelper)getApplication()).getPurchaseWatch(RWHelper.KEY_THEME_BROWN)) {
                debugResetPurchase(RWHelper.KEY_THEME_BROWN);
            }
            if (((RWHelper)getApplication()).getPurchaseWatch(RWHelper.KEY_THEME_RED)) {
                debugResetPurchase(RWHelper.KEY_THEME_RED);
            }
            if (((RWHelper)getApplication()).getPurchaseWatch("theme_sets")) {
                debugResetPurchase("theme_sets");
            }
        } else if(item.getItemId() == R.id.action_feedback) {
            feedBack.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        // 設定から戻ってきた時
        if (requestCode == SETTINGS_REQUEST && resultCode == Activity.RESULT_OK) {
            // SETTINGS_REQUEST (1) returning OK pushes the time-zone data to the wearable.
            // Purchase results come back under 1001 instead.
            connection.syncTimeZoneData();
        }
        // ライセンス
        if (requestCode == 1001) {
            data.getIntExtra("RESPONSE_CODE", 0);
            // 1001 is the request code purchaseWatch passes to startIntentSenderForResult.
            // INAPP_PURCHASE_DATA holds the purchase as a JSON string.
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK && purchaseData != null) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(purchaseData);
                    String pname = jo.getString("packageName");
                    String pid = jo.getString("productId");
                    String dpayload= jo.getString("developerPayload");
                    // The purchase is recorded only when the payload equals this instance's
                    // payload and the package name is this app's. The token is stored so
                    // debugResetPurchase can consume it later. A missing field throws
                    // JSONException, and then nothing is recorded.
                    String token = jo.getString("purchaseToken");
                    // 値の検証
                    if (payload.equals(dpayload)
                            && pname.equals("jp.belvolia.wear.richwatchfaceleather")) {
                        // 購入成功
                        ((RWHelper) getApplication()).setPurchaseWatch(pid, true);
                        ((RWHelper) getApplication()).setPurchaseWatchToken(pid, token);
                        // Message
                        Toast.makeText(this, getText(R.string.message_purchase_succeed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ignored) { }
            }
        }
        // update the View
        wAdapter.notifyDataSetChanged();
        // This refresh runs after every result, settings included. Because the adapter returns
        // POSITION_NONE, the notifyDataSetChanged above recreates every page, which then reflects
        // the new ownership.
        viewPager.invalidate();
    }

    /**
     * テーマを購入する..
     * @param watchname Id of the wear theme in the playstore.
     **/
    public void purchaseWatch(final String watchname) {
        Bundle buyIntentBundle = null;
        try {
            if (mService != null) {
                // Billing API version 3 call for a one-time ("inapp") product. It passes the
                // per-instance payload that onActivityResult compares later.
                buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                        watchname, "inapp", payload);
                // BUY_INTENT holds the PendingIntent that opens the Play purchase screen. Its
                // result returns to onActivityResult as request 1001. The three zeros are the
                // flags mask, the flag values and the extra flags.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                if (pendingIntent != null) {
                    try {
                        startIntentSenderForResult(
                                pendingIntent.getIntentSender(), 1001, new Intent(),
                                Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                    } catch (IntentSender.SendIntentException ignored) { }
                }
            }
        } catch (RemoteException ignored) { }
    }

    /**
     * Calls getSkuDetails and stores the price of each SKU.
     */
    private void getSkuDetails() {
        // The value stays -1 when the service is unbound or returns no bundle. That makes the
        // response == 0 check below fail, so no parsing happens.
        int response = -1;
        Bundle skuDetails = null;

        Log.d("Test", "getSkuDetails");
        try {
            ArrayList<String> skuList = new ArrayList<>();
            // These are the seven product ids whose prices are fetched. The three free themes and
            // the promoted themes are not queried.
            skuList.add("theme_sets");
            skuList.add("theme_green");
            skuList.add("theme_lightgreen");
            skuList.add("theme_cream");
            skuList.add("theme_lightbrown");
            skuList.add("theme_brown");
            skuList.add("theme_red");
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            if (mService != null)
                skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
            if (skuDetails != null)
                response = skuDetails.getInt("RESPONSE_CODE");
            Log.d("Test", "response" + response);
            if (response == 0) {
                ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
                Log.d("Test", "detailsList" + detailsList.size());
                for (int i = 0; i < detailsList.size(); ++i) {
                    String details = detailsList.get(i);
                    try {
                        JSONObject jo = new JSONObject(details);
                        String pid = jo.getString("productId");
                        String ptype = jo.getString("type");
                        // price is the store's formatted price text. RWHelper stores it under
                        // productId + "_price", for example theme_red_price.
                        String pprice = jo.getString("price");
                        Log.d("Test", "ID:" + pid + " Type:" + ptype + " Price:" + pprice);
                        ((RWHelper)getApplication()).setPurchaseWatchPrice(pid, pprice);
                    } catch (JSONException ignored) { }
                }
            }
        } catch (RemoteException ignored) { }
    }

    /**
     * Get purchase information for all the purchased In-App items.
     */
    private void getPurchaseInformation() {
        int response = -1;
        Bundle activeSubscriptions = null;
        try {
            // A null continuation token asks for the first page of owned in-app items.
            if (mService != null)
                activeSubscriptions = mService.getPurchases(3, getPackageName(), "inapp", null);
            if (activeSubscriptions != null)
                response = activeSubscriptions.getInt("RESPONSE_CODE");
            Log.d("Test", "getPurchaseInformation responce:" + response);
            if (response == 0) {
                ArrayList<String> ownedSubscriptions =
                        activeSubscriptions.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (int i = 0; i < ownedSubscriptions.size(); ++i) {
                    String purchaseData = ownedSubscriptions.get(i);
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String pid = jo.getString("productId");
                        // getString turns the numeric state into text, so 0 becomes "0". State 0
                        // sets the owned flag and stores the token. States 1 and 2 clear the flag
                        // but leave the old token in place.
                        String pstate = jo.getString("purchaseState");
                        String token = jo.getString("purchaseToken");
                        // Purchased
                        if (pstate.equals("0")) {
                            ((RWHelper)getApplication()).setPurchaseWatch(pid, true);
                            ((RWHelper)getApplication()).setPurchaseWatchToken(pid, token);
                        }
                        // Canceled or refunded
                        else if (pstate.equals("1") || pstate.equals("2")) {
                            ((RWHelper)getApplication()).setPurchaseWatch(pid, false);
                        }
                    } catch (JSONException ignored) { }
                }
            }
        } catch (RemoteException ignored) { }

        // The pages are rebuilt so they show the ownership just loaded. This runs even when the
        // query failed.
        wAdapter.notifyDataSetChanged();
        viewPager.invalidate();
    }

    /**
     * Generate a SecureRandom string.
     * @return a SecureRandom string
     */
    public String randomString() {
        // 130 random bits written in base 32 give at most 26 characters (130 / 5). Since the
        // result initialises a field, each activity instance has its own payload.
        SecureRandom random = new SecureRandom();
        return new BigInteger(130, random).toString(32);
    }


    /**
     * Syncs the watch assets to the wear device and refreshes the pages.
     * @param wid id of watch.
     **/
    public void resetPage(final int wid) {
        // Sends the chosen watch's assets to the wearable, rebuilds the pages and logs an
        // analytics event. Only ids 1 to 11 produce an event.
        connection.syncWatchAssets(wid);
        wAdapter.notifyDataSetChanged();
        viewPager.invalidate();
        postFlurryEvent(wid);
    }

    /**
     * Fills the feedback dialog's texts and layout from string resources. onCreate calls it once
     * when it constructs the FeedbackDialog.
     */
    public FeedbackSettings setupFeedback() {
        // Set up feedback
        FeedbackSettings settings = new FeedbackSettings();
        settings.setCancelButtonText(getString(R.string.no));
        settings.setSendButtonText(getString(R.string.send));
        settings.setText(getString(R.string.feedback_text));
        settings.setYourComments(getString(R.string.feedback_typequestionhere));
        settings.setTitle(getString(R.string.feedback_title));
        settings.setOrientation(LinearLayout.VERTICAL);
        settings.setToast(getString(R.string.feedback_thanks));
        settings.setGravity(Gravity.LEFT);
        settings.setBugLabel(getString(R.string.feedback_radio_bug));
        settings.setIdeaLabel(getString(R.string.feedback_radio_idea));
        settings.setQuestionLabel(getString(R.string.feedback_radio_question));
        settings.setModal(true);
        settings.setReplyTitle(getString(R.string.feedback_message_from_developer));
        settings.setReplyCloseButtonText(getString(R.string.close));
        settings.setReplyRateButtonText(getString(R.string.feedback_rate));

        return settings;
    }


    private void debugResetPurchase(final String key) {
        try {
            // (1)購入の消費
            final String purchaseToken = ((RWHelper)getApplication()).getPurchaseWatchToken(key);
            // Consuming the item marks it unpurchased on the store side. Only a zero response
            // clears the local flag and token, so on any failure code the local state is
            // unchanged.
            int re = mService.consumePurchase(3, getPackageName(), purchaseToken);
            // (2)消費成功の場合、フラグを落とす
            if (re == 0) {
                ((RWHelper)getApplication()).setPurchaseWatch(key, false);
                ((RWHelper)getApplication()).setPurchaseWatchToken(key, "");
            }
        } catch (RemoteException ignored) { }
    }

    private void popupMessage() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // The flag is written right after the dialog is shown, not when OK is pressed. The warning
        // therefore appears only while the flag is absent, however the dialog is closed.
        if (!pref.getBoolean("20150601_message", false)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.title_warning));
            alert.setMessage(getString(R.string.warning));

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                // OK needs no action, because the builder's button already dismisses the dialog.
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Cancel.
                }
            });

            alert.show();

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("20150601_message", true);
            editor.commit();
        }
    }

    public void postFlurryEvent(int wid) {
        // Uses the same 1 to 11 numbering as the image map in onCreate. Any other id falls through
        // the switch and logs nothing.
        switch (wid) {
            case 1:
                FlurryAgent.logEvent("Watch_Dark");
                break;
            case 2:
                FlurryAgent.logEvent("Watch_LightBlue");
                break;
            case 3:
                FlurryAgent.logEvent("Watch_Blue");
                break;
            case 4:
                FlurryAgent.logEvent("Watch_LightGreen");
                break;
            case 5:
                FlurryAgent.logEvent("Watch_Green");
                break;
            case 6:
                FlurryAgent.logEvent("Watch_Cream");
                break;
            case 7:
                FlurryAgent.logEvent("Watch_LightBrown");
                break;
            case 8:
                FlurryAgent.logEvent("Watch_Brown");
                break;
            case 9:
                FlurryAgent.logEvent("Watch_Red");
                break;
            case 10:
                FlurryAgent.logEvent("Watch_Wood");
                break;
            case 11:
                FlurryAgent.logEvent("Watch_Concrete");
                break;

        }

    }

}
