/*
 * Base activity for a watch face screen that keeps an analog clock, a digital time, a date, a
 * battery indicator and a separate second hand in step with the system clock and the user's
 * settings. A subclass must set rootView, mHandler, mCalendar and mImgSecondHand, and must call
 * initIntentFilters before onStart, because onStart registers the four receivers that call builds.
 * State is shared through the default SharedPreferences: the dimmed flag written on resume and
 * pause, the safe mode switch, the theme id, the date format and the layout type. The receivers
 * read these to choose between the selected theme and the dim asset set. Minute updates come from
 * system time broadcasts, while the second hand turns on a one-second Handler loop that runs only
 * between onResume and onPause.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WearActivity extends Activity {

    /**
     * Root of the face layout; every view lookup goes through it. onResume and onPause skip all
     * view work while it is null, and the battery receiver then stores the level in mBattery
     * instead; the other drawing methods assume it is set.
     */
    public View rootView;
    /**
     * Reused on each second tick: setToNow refreshes it before its second field is read.
     */
    public Time mCalendar;
    /**
     * Runs the second hand loop and must be set before onResume calls startTick. stopTick clears
     * every message on it, not just the tick.
     */
    public Handler mHandler;

    private IntentFilter timeChangeIntentFilter;
    private BroadcastReceiver batteryReceiver;
    private BroadcastReceiver timeChangedReceiver;
    private BroadcastReceiver themeChangedReceiver;
    private BroadcastReceiver settingsChangedReceiver;
    private IntentFilter batteryIntentFilter;
    private IntentFilter settingsChangedIntentFilter;
    private IntentFilter themeChangedIntentFilter;

    /**
     * Values for layout_type. setWatchAssets picks the rect or round ruler image from them, and
     * any other value leaves the ruler image unchanged.
     */
    public static final int LAYOUT_TYPE_RECT = 1;
    public static final int LAYOUT_TYPE_ROUND = 2;

    public static final int MOTO360_DENSITY = 213;

    public int layout_type = LAYOUT_TYPE_RECT;
    /**
     * Battery fraction from 0 to 1, stored only when a battery broadcast arrives while rootView is
     * null; unlike the view path, it ignores charging.
     */
    public double mBattery = 0;
    /**
     * Rotated each tick by onDrawSecondHand and shown only while the activity is resumed.
     */
    public ImageView mImgSecondHand;
    /**
     * Screen width divided by 320, set in onStart; for example a 280 pixel wide screen gives
     * 0.875, and a 320 pixel screen gives 1.0.
     */
    public float mScale;

    /**
     * Cached screen width in pixels; 0 means not measured yet, so getDisplaySize queries the
     * display once and then reuses the value.
     */
    private int displaySize = 0;
    /**
     * SimpleDateFormat pattern for the digital clock, switched by setDateFormat and read by
     * setTimeText.
     */
    public String mDateformat = "HH:mm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Activityが起動される時に行う処理。レシーバーを登録し、表示倍率を算出
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Written before the receivers are registered, so a theme or settings broadcast delivered
        // right after start sees the face as not dimmed and applies the selected theme.
        setDimmed(false);
        registerReceiver(timeChangedReceiver, timeChangeIntentFilter);
        registerReceiver(themeChangedReceiver, themeChangedIntentFilter);
        registerReceiver(settingsChangedReceiver, settingsChangedIntentFilter);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once
        // instead of waiting for the next change.
        registerReceiver(batteryReceiver, batteryIntentFilter);
        // getDisplaySize caches the width, so later starts reuse the first measurement.
        mScale = getDisplaySize() / 320.0f;
    }

    /**
     * Activityがアクティブになったとき描画スレッドを開始
     */
    @Override
    protected void onResume() {
        super.onResume();
        // From here on, the receivers apply the selected theme even in safe mode.
        setDimmed(false);
        if (rootView != null) {
            // The second hand is made visible and the tick loop is started together; onPause hides
            // it and stops the loop.
            mImgSecondHand.setVisibility(ImageView.VISIBLE);
            startTick();
            setWatchAssets(getWatchId());
            updateTimes();
            // setDateFormat comes before setTimeText because the text is formatted with the
            // pattern it sets, and the text size changes with it.
            setDateFormat();
            setTimeText();
            setDateText();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored before the assets are chosen, so receivers that fire while paused take their
        // dimmed branch.
        setDimmed(true);
        if (rootView != null) {
            mImgSecondHand.setVisibility(ImageView.INVISIBLE);
            // Stops the once-a-second redraw while dimmed; minute updates still arrive through the
            // time receiver.
            stopTick();
            // In safe mode the paused face switches to the dim asset set (id -1); otherwise it
            // keeps the theme it already shows.
            if (getSafemode()) {
                setWatchAssets(-1);
            }
            // The date text is not redrawn here; it stays as drawn on resume or by the last time
            // broadcast.
            updateTimes();
            setDateFormat();
            setTimeText();
        }
    }

    /**
     * Activityがスタックから外される時に呼ばれ、内部で事前に取得したオブジェクトを解放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onStart. The platform rejects unregistering a receiver
        // that is not registered, so these calls rely on onStart having run.
        unregisterReceiver(timeChangedReceiver);
        unregisterReceiver(themeChangedReceiver);
        unregisterReceiver(settingsChangedReceiver);
        unregisterReceiver(batteryReceiver);

        // The references are cleared only after the receivers are unregistered, since their
        // callbacks dereference rootView.
        rootView = null;
        mCalendar = null;
        mHandler = null;
        timeChangeIntentFilter = null;
        themeChangedIntentFilter = null;
        settingsChangedIntentFilter = null;
        batteryReceiver = null;
        timeChangedReceiver = null;
        themeChangedReceiver = null;
        settingsChangedReceiver = null;
        batteryIntentFilter = null;
    }

    protected void initViews() {

    }

    /**
     * いろんなReceiverを初期化
     */
    public void initIntentFilters() {

        // The minute tick plus the two broadcasts that move the clock abruptly, so the face
        // redraws both on schedule and when the time or zone is changed. ACTION_TIME_TICK reaches
        // only receivers registered at runtime, as these are.
        timeChangeIntentFilter = new IntentFilter();
        timeChangeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeChangeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // ACTION_TIME_TICK arrives once a minute, so the digital text changes on minute
                // boundaries only. The second hand runs on its own tick. The date is redrawn too,
                // as it changes at midnight or with the time zone.
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                        || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                        || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                    // The hands are drawn first, then the digital text with the current
                    // mDateformat, then the date.
                    updateTimes();
                    setTimeText();
                    setDateText();
                }
            }
        };

        // Custom action announcing a new theme. The receiver below rereads the theme id from
        // preferences and does not read it from the intent.
        themeChangedIntentFilter =
                new IntentFilter(Define.THEME_RECEIVED_ACTION);
        themeChangedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (Define.THEME_RECEIVED_ACTION.equals(intent.getAction())) {
                    // There are three outcomes: not dimmed uses the stored theme, dimmed without
                    // safe mode also uses it, and dimmed in safe mode uses the -1 dim set. For
                    // example, a change to theme 3 while paused with safe mode on still shows the
                    // dim set until onResume applies theme 3.
                    if (!getDimmed()) {
                        setWatchAssets(getWatchId());
                    } else {
                        if (!getSafemode()) {
                            setWatchAssets(getWatchId());
                        } else {
                            setWatchAssets(-1);
                        }
                    }
                    // The date is not redrawn on a theme change, only the hands and the digital
                    // time.
                    updateTimes();
                    setTimeText();
                }
            }
        };

        settingsChangedIntentFilter =
                new IntentFilter(Define.SETTINGS_RECEIVED_ACTION);
        settingsChangedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (Define.SETTINGS_RECEIVED_ACTION.equals(intent.getAction())) {
                    // Same theme choice as in the theme receiver; the non-dimmed branch also
                    // reapplies the date format before the assets.
                    if (!getDimmed()) {
                        setDateFormat();
                        setWatchAssets(getWatchId());
                        setTimeText();
                    } else {
                        if (!getSafemode()) {
                            setWatchAssets(getWatchId());
                        } else {
                            setWatchAssets(-1);
                        }
                    }
                    // Runs on both branches, so a switch between 24 and 12 hour time shows even
                    // while dimmed. For example, format "2" gives the pattern h:mm a at 26sp and
                    // text such as 9:05 PM.
                    setDateFormat();
                    setTimeText();
                    updateTimes();
                }
            }
        };

        // Power connect, power disconnect and level change broadcasts all go to the one receiver
        // below.
        batteryIntentFilter = new IntentFilter();
        batteryIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // isCharging = true if the battery is charging (or full)
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;

                // Both extras default to -1 when absent, which the check below treats as no data.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Power connected and disconnected broadcasts carry neither extra, so they leave
                // the indicator as it is; the battery changed broadcast that follows brings the
                // new values.
                if (level < 0 || scale <= 0) {
                    return;
                }
                // The fraction shown by the indicator, for example level 45 and scale 100 give
                // 0.45.
                float batteryLevel = level / (float) scale;

                // With a view, the indicator shows full while charging or full, whatever the
                // level: level 45 of 100 while charging shows 1.0.
                if (rootView != null) {
                    BatteryIndicator battery = (BatteryIndicator) rootView.findViewById(R.id.battery);
                    if (isCharging) {
                        battery.setCurrentBattery(1.0);
                    } else {
                        battery.setCurrentBattery(batteryLevel);
                    }
                } else {
                    mBattery = batteryLevel;
                }
            }
        };
    }

    /**
     * ディスプレイの形を取得
     *
     * @return true:角丸、false:四角
     */
    private Boolean isRound() {
        // The layout type is stored as a string. Only "2" counts as round, and a missing value
        // defaults to "1", which gives false.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String layoutType = pref.getString(Define.LAYOUTTYPE_PREF_KEY, "1");
        if (layoutType.equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 描画状態の管理
     *
     * @param isDimmed 描画状態の設定
     */
    public void setDimmed(boolean isDimmed) {
        // Kept in preferences rather than a field, so the receivers read it back through getDimmed
        // whenever they fire. commit writes synchronously, so the value is in place before onStart
        // and onPause continue.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Define.DIMMED_PREF_KEY, isDimmed);
        editor.commit();
    }

    /**
     * 描画状態の管理
     *
     * @return 描画状態の取得
     */
    private boolean getDimmed() {
        // Defaults to false when never written, so an unknown state is treated as not dimmed.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        return pref.getBoolean(Define.DIMMED_PREF_KEY, false);
    }

    /**
     * セイフーモード
     *
     * @return セイフモードの可否
     */
    private boolean getSafemode() {
        // User switch from preferences, off when unset.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean isSafeMode = pref.getBoolean(Define.SAFEMODE_PREF_KEY, false);
        if (android.os.Build.MODEL.equals("Gear Live")) {
            //  Gear Liveは強制的にセイフーモード
            isSafeMode = true;
        }
        return isSafeMode;
    }

    /**
     * 日付を描画
     */
    public void setDateText() {
        // Assumes rootView is set.
        final TextView textDate = (TextView) rootView.findViewById(R.id.textDate);
        final Date date = new Date();
        // MEDIUM style in the device's default locale, so field order and month names follow the
        // system language, unlike the time text, which is fixed to US.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);

        textDate.setText(df.format(date));
    }

    /**
     * 表示形式を設定
     */
    public void setDateFormat() {
        final TextView textClock = (TextView) rootView.findViewById(R.id.textClock);
        LinearLayout.LayoutParams textClockLP = (LinearLayout.LayoutParams) textClock.getLayoutParams();
        // A preference of "1", or no value at all, selects the 24-hour pattern. Any other value
        // selects 12-hour time with AM/PM, drawn smaller because its text is longer.
        if (getDateformat().equals("1")) {
            textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
            mDateformat = "HH:mm";
        } else {
            textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f);
            mDateformat = "h:mm a";
        }
        // Re-applying the unchanged params requests a new layout pass after the size change.
        textClock.setLayoutParams(textClockLP);
    }

    /**
     * 時刻を描画
     */
    public void setTimeText() {
        final TextView textClock = (TextView) rootView.findViewById(R.id.textClock);
        Date date = new Date();
        // Locale.US keeps the AM/PM marker and the digits fixed. For example, at 21:05 the pattern
        // HH:mm gives 21:05 and h:mm a gives 9:05 PM. A new formatter is created on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(mDateformat, Locale.US);
        textClock.setText(sdf.format(date));
    }

    /**
     * アナログ時計の時刻を更新
     */
    private void updateTimes() {
        // The view is looked up on the calling thread and setTime is posted to the UI thread;
        // runOnUiThread runs it at once when the caller is already there. An exception from
        // setTime is caught and dropped, leaving the hands as they were.
        final TimezoneAnalogClock analog_main = (TimezoneAnalogClock) rootView.findViewById(R.id.analogClock);
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    analog_main.setTime();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 表示形式を取得
     *
     * @return 表示形式
     */
    private String getDateformat() {
        // Stored as a string, "1" when unset, matching the 24-hour pattern that mDateformat starts
        // with.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        return pref.getString(Define.DATEFORMAT_PREF_KEY, "1");
    }

    /**
     * 描画素材のセット
     *
     * @param wid wid（-1：セイフーモード、それ以外：テーマID）
     */
    public void setWatchAssets(int wid) {
        // All views are looked up before the switch and captured as finals by the posted
        // runnables; rootView must be set.
        final TextView textDate = (TextView) rootView.findViewById(R.id.textDate);
        final TextView textClock = (TextView) rootView.findViewById(R.id.textClock);
        final TextView textTtl = (TextView) rootView.findViewById(R.id.textTitle);
        final ImageView imgBackground = (ImageView) rootView.findViewById(R.id.background);
        final ImageView imgRuler = (ImageView) rootView.findViewById(R.id.background_ruler);
        final ImageView imgPin = (ImageView) rootView.findViewById(R.id.pin);
        final TimezoneAnalogClock analog_main = (TimezoneAnalogClock) rootView.findViewById(R.id.analogClock);
        final BatteryIndicator battery = (BatteryIndicator) rootView.findViewById(R.id.battery);

        // Both typefaces are loaded from assets on every call and applied for any wid. A wid with
        // no case below changes only the fonts.
        Typeface robotoThin = Typeface.createFromAsset(
                getApplicationContext().getAssets(),
                "fonts/Roboto-Thin.ttf");
        Typeface robotoLight = Typeface.createFromAsset(
                getApplicationContext().getAssets(),
                "fonts/Roboto-Light.ttf");

        textClock.setTypeface(robotoThin, Typeface.NORMAL);
        textDate.setTypeface(robotoLight, Typeface.NORMAL);
        textTtl.setTypeface(robotoLight, Typeface.NORMAL);

        // -1 is the dim set used in safe mode; 1 to 9 are themes. Each case sets the text colours,
        // three battery indicator colours in the order setColors takes them, the indicator's dim
        // flag, the background, second hand, pin and ruler for the layout, and the minute and hour
        // hand images.
        switch (wid) {
            case -1:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        // Only this set turns on the indicator's dim mode; every theme below turns
                        // it off.
                        battery.setColors(Color.parseColor("#FFFFFF"), Color.parseColor("#000000"), Color.parseColor("#666666"));
                        battery.setDim(true);
                        imgPin.setImageResource(R.mipmap.dim_pin);
                        // Gear Live, which getSafemode always treats as safe mode, gets its own
                        // dim images. A round layout on that model uses its own ruler and skips
                        // the Moto 360 check.
                        if (android.os.Build.MODEL.equals("Gear Live")) {
                            // セーフモード用
                            mImgSecondHand.setImageResource(R.mipmap.dim_clock_secound_samsung);
                            imgBackground.setImageResource(R.mipmap.dim_clock_bg_samsung);
                            switch (layout_type) {
                                case LAYOUT_TYPE_RECT:
                                    imgRuler.setImageResource(R.mipmap.dim_clock_rect_samsung);
                                    break;
                                case LAYOUT_TYPE_ROUND:
                                    imgRuler.setImageResource(R.mipmap.dim_clock_round_samsung);
                                    break;
                            }
                            analog_main.setWatchAssets(R.mipmap.dim_clock_minute_samsung, R.mipmap.dim_clock_hour_samsung, 0);
                        } else {
                            mImgSecondHand.setImageResource(R.mipmap.dim_clock_secound);
                            imgBackground.setImageResource(R.mipmap.dim_clock_bg);
                            switch (layout_type) {
                                case LAYOUT_TYPE_RECT:
                                    imgRuler.setImageResource(R.mipmap.dim_clock_rect);
                                    break;
                                case LAYOUT_TYPE_ROUND:
                                    // Round screens on the Moto 360 model use a separate ruler
                                    // image, and other round screens use the generic one. The same
                                    // check recurs in every theme.
                                    if (android.os.Build.MODEL.equals("Moto 360")) {
                                        imgRuler.setImageResource(R.mipmap.dim_clock_moto);
                                    } else {
                                        imgRuler.setImageResource(R.mipmap.dim_clock_round);
                                    }
                                    break;
                            }
                            analog_main.setWatchAssets(R.mipmap.dim_clock_minute, R.mipmap.dim_clock_hour, 0);
                        }
                    }
                });
                break;
            // Themes 1, 2, 6, 7 and 8 use the plain second hand, pin and hands, and themes 3, 4, 5
            // and 9 use the gold set. Otherwise the themes differ in colours, background and
            // ruler.
            case 1:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        battery.setColors(Color.parseColor("#f5e100"), Color.parseColor("#000000"), Color.parseColor("#7b7100"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                        imgPin.setImageResource(R.mipmap.pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    }
                });
                break;
            // Reuses theme 1's hands, second hand and pin, with one dark colour for all three
            // texts.
            case 2:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#2d4764"));
                        textClock.setTextColor(Color.parseColor("#2d4764"));
                        textTtl.setTextColor(Color.parseColor("#2d4764"));
                        battery.setColors(Color.parseColor("#f17d00"), Color.parseColor("#2d4764"), Color.parseColor("#8f6232"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.lightblue_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                        imgPin.setImageResource(R.mipmap.pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.lightblue_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.lightblue_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.lightblue_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    }
                });
                break;
            // First of the gold themes; themes 4, 5 and 9 repeat its hands, second hand and pin.
            case 3:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        battery.setColors(Color.parseColor("#fcff00"), Color.parseColor("#06213d"), Color.parseColor("#81901e"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.blue_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                        imgPin.setImageResource(R.mipmap.gold_pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.blue_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.blue_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.blue_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    }
                });
                break;
            case 4:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#544d05"));
                        textClock.setTextColor(Color.parseColor("#544d05"));
                        textTtl.setTextColor(Color.parseColor("#544d05"));
                        battery.setColors(Color.parseColor("#fff580"), Color.parseColor("#544d05"), Color.parseColor("#aaa143"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.lightgreen_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                        imgPin.setImageResource(R.mipmap.gold_pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.lightgreen_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.lightgreen_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.lightgreen_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    }
                });
                break;
            case 5:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        battery.setColors(Color.parseColor("#fff9b4"), Color.parseColor("#312d00"), Color.parseColor("#98935a"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.green_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                        imgPin.setImageResource(R.mipmap.gold_pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.green_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.green_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.green_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    }
                });
                break;
            // Plain hands like theme 1, with the same brownish colour on all three texts.
            case 6:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#746832"));
                        textClock.setTextColor(Color.parseColor("#746832"));
                        textTtl.setTextColor(Color.parseColor("#746832"));
                        battery.setColors(Color.parseColor("#8f330b"), Color.parseColor("#afa472"), Color.parseColor("#9f6b3e"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.cream_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                        imgPin.setImageResource(R.mipmap.pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.cream_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.cream_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.cream_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    }
                });
                break;
            case 7:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        battery.setColors(Color.parseColor("#a70000"), Color.parseColor("#7a410a"), Color.parseColor("#721d04"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.lightbrown_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                        imgPin.setImageResource(R.mipmap.pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.lightbrown_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.lightbrown_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.lightbrown_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    }
                });
                break;
            case 8:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        battery.setColors(Color.parseColor("#57a100"), Color.parseColor("#111000"), Color.parseColor("#345900"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.brown_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                        imgPin.setImageResource(R.mipmap.pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.brown_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.brown_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.brown_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    }
                });
                break;
            case 9:
                runOnUiThread(new Runnable() {
                    public void run() {
                        textDate.setTextColor(Color.parseColor("#FFFFFF"));
                        textClock.setTextColor(Color.parseColor("#FFFFFF"));
                        textTtl.setTextColor(Color.parseColor("#FFFFFF"));
                        battery.setColors(Color.parseColor("#f4e000"), Color.parseColor("#610000"), Color.parseColor("#ab7000"));
                        battery.setDim(false);
                        imgBackground.setImageResource(R.mipmap.red_clock_bg);
                        mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                        imgPin.setImageResource(R.mipmap.gold_pin);
                        switch (layout_type) {
                            case LAYOUT_TYPE_RECT:
                                imgRuler.setImageResource(R.mipmap.red_clock_rect);
                                break;
                            case LAYOUT_TYPE_ROUND:
                                if (android.os.Build.MODEL.equals("Moto 360")) {
                                    imgRuler.setImageResource(R.mipmap.red_clock_moto);
                                } else {
                                    imgRuler.setImageResource(R.mipmap.red_clock_round);
                                }
                                break;
                        }
                        analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    }
                });
                break;
        }
    }

    /**
     * テーマIDの取得
     *
     * @return テーマID
     */
    public int getWatchId() {
        // Int preference with a default of 1, so a face with no saved choice shows theme 1.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        return pref.getInt(Define.WATCH_PREF_KEY, 1);
    }

    /**
     * 秒針描画スレッド起動
     */
    public void startTick() {
        // Runs tickSecondHand at once, and each run reposts itself a second later. Each call
        // starts one more loop, so it is called only when no loop is pending, as on the first
        // resume or after onPause has called stopTick.
        mHandler.post(tickSecondHand);
    }

    /**
     * 秒針描画スレッド停止
     */
    private void stopTick() {
        // Passing null removes every pending callback and message on mHandler, which ends the loop
        // because its next post is among them.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 秒針描画スレッド再起動
     */
    private void restartTick() {
        stopTick();
        startTick();
    }


    /**
     * 秒針描画スレッド
     */
    private void onDrawSecondHand() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    mCalendar.setToNow();
                    int second = mCalendar.second;
                    // Six degrees per second, one second ahead of the reading: second 14 gives (14
                    // + 1) * 6 = 90 degrees, and second 59 gives 360, the same as 0. The time is
                    // read fresh on each tick, so delays in the loop do not build up on the dial.
                    mImgSecondHand.setRotation((second + 1) * 6);
                } catch (Exception e) {
                }
            }
        });
    }

    public int getDisplaySize() {
        if (displaySize == 0) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Only the width is kept; onStart divides it by 320 to get mScale.
            displaySize = size.x;
        }
        return displaySize;
    }

    public int dtp(float dips) {
        // Converts dp to pixels, rounded to the nearest pixel: density 2.0 and 12.3 dp give 24.6 +
        // 0.5 = 25.1, truncated to 25.
        return (int) (getApplicationContext().getResources().getDisplayMetrics().density * dips + 0.5f);
    }

    /**
     * 一定間隔で秒針描画スレッド
     */
    private Runnable tickSecondHand = new Runnable() {
        // Draws the hand, then schedules the next run 1000 ms later; the loop continues until
        // stopTick removes the pending post.
        public void run() {
            // Checks the interrupt flag of the thread running the handler. When it is set, no
            // further run is posted and the loop ends.
            if (!Thread.currentThread().isInterrupted()) {
                try {
                    onDrawSecondHand();
                    mHandler.postDelayed(tickSecondHand, 1000);
                } catch (Exception e) {
                }
            }
        }
    };

}
