/*
 * Renders an analog watch face by inflating a view hierarchy once per engine and drawing that
 * hierarchy onto the watch canvas on every frame. The engine picks a round or rectangular layout
 * and width-dependent fonts in onCreate. While the face is visible and interactive, a Handler loop
 * reapplies theme assets, the date format, the date and the time about once a second. Broadcast
 * receivers are registered only while the face is visible, and they push time, theme, settings and
 * battery changes into the same views. The theme id, date format and safe-mode flag are read from
 * default shared preferences each time they are needed. Ambient mode hides the second hand and, in
 * safe mode, swaps in the dim asset set.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Watch face service whose engines share the receiver fields and the inflater declared below.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {
    private static final String TAG = "AnalogWatchFaceService";
    public static final int LAYOUT_TYPE_ROUND = 2;

    /**
     * Update rate in milliseconds for interactive mode. We update once a second to advance the
     * second hand.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * registerReceiver creates each filter/receiver pair fresh and unregisterReceiver reads it
     * back, so the fields hold the instances most recently registered with the service.
     */
    private IntentFilter timeChangeIntentFilter;
    private BroadcastReceiver timeChangedReceiver;

    private IntentFilter settingsChangedIntentFilter;
    private BroadcastReceiver settingsChangedReceiver;

    private IntentFilter themeChangedIntentFilter;
    private BroadcastReceiver themeChangedReceiver;

    private IntentFilter batteryIntentFilter;
    private BroadcastReceiver batteryReceiver;

    /**
     * Set in onCreateEngine before the Engine is built, which lets Engine.onCreate inflate its
     * layout through it.
     */
    private LayoutInflater mInflater;

    @Override
    public Engine onCreateEngine() {
        Log.d(TAG, "onCreateEngine");
        mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        return new Engine();
    }

    /**
     * Keeps the inflated rootView as the whole face. Every update path looks its views up by id
     * inside rootView and then calls invalidate, so onDraw measures, lays out and draws it again.
     */
    private class Engine extends CanvasWatchFaceService.Engine {
        /**
         * The only message the update Handler handles; updateTimer and the loop itself both post
         * it.
         */
        static final int MSG_UPDATE_TIME = 0;

        /**
         * Battery fraction from 0.0 to 1.0. The battery receiver stores it here when rootView is
         * still null, and onCreate hands it to the indicator.
         */
        public double mBattery = 0.0;
        /**
         * Stays 1 on displays 320 pixels wide or more. Below that it becomes width / 320, so 280
         * pixels gives 0.875, and the second-hand image is shrunk by that factor.
         */
        public float mScale = 1;
        boolean mIsRound;
        int mChinSize;
        /**
         * Cached display width in pixels; 0 means not measured yet, and getDisplaySize fills it on
         * first use.
         */
        private int displaySize = 0;
        boolean mMute;
        Calendar mCalendar;

        /**
         * SimpleDateFormat pattern for the digital clock text, rewritten by setDateFormat and read
         * by setTimeText.
         */
        public String mDateformat = "HH:mm";
        /**
         * Text sizes in scaled pixels. onCreate raises them for displays exactly 320 or 400 pixels
         * wide; other widths keep these values.
         */
        public int textDateFont = 10;
        public int textClockFontL = 36;
        public int textClockFontM = 26;

        /**
         * Mirrors the last value passed to onAmbientModeChanged, so the receivers and
         * onVisibilityChanged can check ambient state.
         */
        boolean isInAmbientMode;

        /**
         * Kept as a field because onDraw rotates it and the ambient and visibility callbacks show
         * or hide it.
         */
        public ImageView mImgSecondHand;
        LinearLayout rootView;

        @SuppressLint("HandlerLeak")
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.v(TAG, "updating time");
                        }
                        // The theme is reapplied on every tick, so a theme id saved in preferences
                        // shows up within about a second in interactive mode.
                        setWatchAssets(getWatchId());
                        setDateFormat();
                        setDateText();
                        setTimeText();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Delays until the next whole second. At a time ending in 250 ms, the
                            // delay is 1000 - 250 = 750 ms, so ticks stay on second boundaries
                            // instead of drifting.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            Log.d(TAG, "onApplyWindowInsets");
            // These values replace the shape read in onCreate. The layout already inflated is
            // kept, but later setWatchAssets calls choose the ruler image from this mIsRound.
            mIsRound = insets.isRound();
            mChinSize = insets.getSystemWindowInsetBottom();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate");
            }
            super.onCreate(holder);

            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatchFaceService.this)
                    .setCardPeekMode(1)
                    .setBackgroundVisibility(0)
                    .setShowSystemUiTime(false)
                    .build());

            // Only narrower displays are scaled; wider displays keep mScale at 1, with no
            // enlargement.
            if (getDisplaySize() < 320) {
                mScale = getDisplaySize() / 320f;
            }

            // The insets arrive only after onCreate, so the screen shape is read from the
            // configuration here to choose the rect or round layout.
            mIsRound = getResources().getConfiguration().isScreenRound();
            if (mIsRound){
                rootView = (LinearLayout) mInflater.inflate(R.layout.round_activity_main, null);
            } else {
                rootView = (LinearLayout) mInflater.inflate(R.layout.rect_activity_main, null);
            }

            mImgSecondHand = (ImageView)rootView.findViewById(R.id.imgsecond);
            mImgSecondHand.setScaleX(mScale);
            mImgSecondHand.setScaleY(mScale);

            // Starts the indicator with the default dot radii and whatever fraction mBattery holds
            // at this point.
            BatteryIndicator battery = (BatteryIndicator) rootView.findViewById(R.id.battery);
            battery.setCircleRadius(dtp(3), dtp(3));
            battery.setCurrentBattery(mBattery);

            // Matches exact widths only. A 320-pixel display gets larger dots and fonts, with its
            // own radius pair for one device model. A 400-pixel display gets larger still. Any
            // other width keeps the defaults set above.
            if (getDisplaySize() == 320) {
                if (Build.MODEL.equals("Moto 360")) {
                    battery.setCircleRadius(dtp(4), dtp(5));
                } else {
                    battery.setCircleRadius(dtp(3)+1, dtp(3));
                }
                textClockFontL = 38;
                textClockFontM = 28;
                textDateFont = 12;
            } else if (getDisplaySize() == 400) {
                battery.setCircleRadius(dtp(4)+1, dtp(5)+1);
                textClockFontL = 43;
                textClockFontM = 33;
                textDateFont = 14;
            }

            // Created here because onTimeTick and onDraw both reset it to the current time before
            // reading it.
            mCalendar = new GregorianCalendar();

            // Fills the date text once, so it is set before the first tick of the update loop.
            setDateText();
        }

        @Override
        public void onDestroy() {
            // Drops any pending tick so the Handler does not touch the views after the engine is
            // destroyed.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            super.onDestroy();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            // Only logs the low-bit and burn-in properties; nothing on the face changes with them.
            super.onPropertiesChanged(properties);
            Log.d(TAG,"onPropertiesChanged");
            Log.d(TAG,"PROPERTY_LOW_BIT_AMBIENT " + properties.getBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT,false));
            Log.d(TAG,"PROPERTY_BURN_IN_PROTECTION " +  properties.getBoolean(WatchFaceService.PROPERTY_BURN_IN_PROTECTION,false));
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // Only refreshes mCalendar and requests a redraw. The clock text is rewritten by the
            // time broadcast receiver and by the update loop.
            mCalendar.setTime(new Date());
            Log.d(TAG,"Calendar Hour:" + mCalendar.get(Calendar.HOUR) + "Minutes:" + mCalendar.get(Calendar.MINUTE)+ "Second:" + mCalendar.get(Calendar.SECOND));
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick: ambient = " + isInAmbientMode());
            }
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            isInAmbientMode = inAmbientMode;
            Log.d(TAG,"onAmbientModeChanged");
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onAmbientModeChanged: " + inAmbientMode);
            }

            // Entering ambient mode hides the second hand. The dim set (-1) replaces the theme
            // only in safe mode; otherwise the colored theme stays on screen. Leaving ambient mode
            // restores the saved theme.
            if (inAmbientMode) {
                mImgSecondHand.setVisibility(View.INVISIBLE);
                if (getSafemode()) {
                    setWatchAssets(-1);
                }
            } else {
                mImgSecondHand.setVisibility(View.VISIBLE);
                setWatchAssets(getWatchId());
            }

            // Stops the per-second loop on entering ambient mode and restarts it on leaving, since
            // shouldTimerBeRunning depends on ambient state.
            updateTimer();

            invalidate();
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only the "none" filter counts as mute. A redraw is requested only when the state
            // actually flips, so repeated identical callbacks do nothing.
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                invalidate();
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // mCalendar is refreshed here as well, so the hand follows the current time even when
            // the redraw comes from something other than a tick.
            mCalendar.setTime(new Date());
            int second = mCalendar.get(Calendar.SECOND);
            // Turns the hand six degrees per second, shifted one step ahead. At 0 seconds the
            // image is turned 6 degrees, at 14 seconds 90 degrees, and at 59 seconds a full 360,
            // which looks the same as 0.
            mImgSecondHand.setRotation((second + 1) * 6);
            Log.d(TAG,"Calendar Hour:" + mCalendar.get(Calendar.HOUR) + "Minutes:" + mCalendar.get(Calendar.MINUTE) + "Second:" + mCalendar.get(Calendar.SECOND));

            /**
             * 描画範囲を再計算して、再度レイアウトと配置を行う
             */
            // rootView has no parent to measure or lay it out. Without an EXACTLY measure and a
            // layout to the current bounds on every frame, draw() would render with stale or zero
            // sizes.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(bounds.width(),
                    View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(bounds.height(),
                    View.MeasureSpec.EXACTLY);
            rootView.measure(widthSpec, heightSpec);
            rootView.layout(0, 0, bounds.width(), bounds.height());
            rootView.draw(canvas);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onVisibilityChanged: " + visible);
            }

            // Receivers exist only while the face is visible: each show registers a fresh set and
            // each hide unregisters it.
            if (visible) {
                // The second hand stays hidden when the face becomes visible in ambient mode.
                mImgSecondHand.setVisibility(isInAmbientMode ? View.INVISIBLE : View.VISIBLE);
                registerReceiver();
            } else {
                mImgSecondHand.setVisibility(View.INVISIBLE);
                unregisterReceiver();
            }

            // Visibility is part of shouldTimerBeRunning, so this call starts the loop when the
            // face is shown in interactive mode and stops it when hidden.
            updateTimer();
        }

        /**
         * Builds four filter/receiver pairs, for time, theme, settings and battery, then registers
         * all four with the service. The theme and settings actions are constants from Define.
         */
        private void registerReceiver() {
            timeChangeIntentFilter = new IntentFilter();
            timeChangeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
            timeChangeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            timeChangeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any of the three actions rewrites both the time and the date, so a time zone
                    // or clock change shows at once instead of waiting for the next tick.
                    if(Intent.ACTION_TIME_TICK.equals(intent.getAction())
                            || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                            || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                        setTimeText();
                        setDateText();
                    }
                }
            };

            themeChangedIntentFilter = new IntentFilter(Define.THEME_RECEIVED_ACTION);
            themeChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(Define.THEME_RECEIVED_ACTION.equals(intent.getAction())) {
                        // Skipped in ambient safe mode so a theme push does not replace the dim
                        // assets; the new theme is applied when ambient mode ends.
                        if(!(isInAmbientMode && getSafemode())){
                            setWatchAssets(getWatchId());
                            setTimeText();
                        }
                    }
                }
            };

            settingsChangedIntentFilter = new IntentFilter(Define.SETTINGS_RECEIVED_ACTION);
            settingsChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(Define.SETTINGS_RECEIVED_ACTION.equals(intent.getAction())) {
                        // In ambient mode the update loop is stopped, so the assets are chosen
                        // here from the current safe-mode flag. Interactive mode leaves them to
                        // the loop, which reapplies the theme every second.
                        if (isInAmbientMode){
                            if (getSafemode()) {
                                setWatchAssets(-1);
                            } else {
                                setWatchAssets(getWatchId());
                            }
                        }

                        // The date format is reread on every settings broadcast, so a switch
                        // between 24-hour and 12-hour text shows at once, including in ambient
                        // mode.
                        setDateFormat();
                        setTimeText();
                    }
                }
            };

            batteryIntentFilter = new IntentFilter();
            batteryIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
            // right after it is registered.
            batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent){
                    // ACTION_POWER_CONNECTED and ACTION_POWER_DISCONNECTED carry none of these
                    // extras, so they leave the dots as they are; the ACTION_BATTERY_CHANGED that
                    // follows a plug change brings the new values.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);

                    int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Missing extras fall back to -1. A negative level or a non-positive scale
                    // returns before the division, so it never divides by zero.
                    if (level < 0 || scale <= 0) {
                        return;
                    }
                    // Fraction of a full charge: level 45 on scale 100 gives 0.45.
                    float batteryPct = level / (float) scale;

                    if (rootView != null) {
                        BatteryIndicator battery = (BatteryIndicator) rootView.findViewById(R.id.battery);
                        // While charging or full, the indicator shows a full battery regardless of
                        // the level.
                        if (isCharging) {
                            battery.setCurrentBattery(1.0);
                        }else{
                            battery.setCurrentBattery(batteryPct);
                        }
                    } else {
                        // Before the layout exists the value is only stored; onCreate passes it to
                        // the indicator.
                        mBattery = batteryPct;
                    }
                }
            };

            // Registered on the service context, so the matching unregistration must go through
            // the same context with the same receiver objects.
            AnalogWatchFaceService.this.registerReceiver(timeChangedReceiver, timeChangeIntentFilter);
            AnalogWatchFaceService.this.registerReceiver(themeChangedReceiver, themeChangedIntentFilter);
            AnalogWatchFaceService.this.registerReceiver(settingsChangedReceiver, settingsChangedIntentFilter);
            AnalogWatchFaceService.this.registerReceiver(batteryReceiver, batteryIntentFilter);
        }

        private void unregisterReceiver() {
            // Uses the receiver instances from the latest registerReceiver call.
            AnalogWatchFaceService.this.unregisterReceiver(timeChangedReceiver);
            AnalogWatchFaceService.this.unregisterReceiver(themeChangedReceiver);
            AnalogWatchFaceService.this.unregisterReceiver(settingsChangedReceiver);
            AnalogWatchFaceService.this.unregisterReceiver(batteryReceiver);
        }

        private void updateTimer() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "updateTimer");
            }
            // Removing pending messages first keeps at most one chain of ticks; otherwise a second
            // call would start a parallel chain and refresh twice a second.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                // Sent with no delay so the first refresh happens right away; the loop aligns
                // later ticks to whole seconds.
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        //dateformat_pref_keyの設定値を取得
        private String getDateformat() {
            // Returns the stored string, or "2" when none is saved. setDateFormat treats "1" as
            // 24-hour and every other value as 12-hour.
            return PreferenceManager.getDefaultSharedPreferences(AnalogWatchFaceService.this.getBaseContext()).getString(Define.DATEFORMAT_PREF_KEY, "2");
        }

        public void setDateText() {
            // Uses the locale's medium date style rather than mDateformat, which only shapes the
            // clock text.
            TextView textDate = (TextView) rootView.findViewById(R.id.textDate);

            Date date = new Date();
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // The size is reapplied on every call so the width-dependent textDateFont chosen in
            // onCreate takes effect.
            textDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, textDateFont);
            textDate.setText(df.format(date));
            invalidate();
        }

        public void setDateFormat() {
            // The large font pairs with 24-hour text, and the medium font with 12-hour text, which
            // carries the AM/PM suffix.
            TextView textClock = (TextView) rootView.findViewById(R.id.textClock);
            LinearLayout.LayoutParams tcLayoutParams = (LinearLayout.LayoutParams) textClock.getLayoutParams();

            if (getDateformat().equals("1")) {
                textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, textClockFontL);
                mDateformat = "HH:mm";
            } else {
                textClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, textClockFontM);
                mDateformat = "h:mm a";
            }

            // Sets back the same params object it read, without changing any of its fields.
            textClock.setLayoutParams(tcLayoutParams);
        }


        public void setTimeText() {
            TextView textClock = (TextView) rootView.findViewById(R.id.textClock);
            Date date = new Date();
            // Locale.US keeps the AM/PM marker in English. For 13:05, "HH:mm" gives 13:05 and
            // "h:mm a" gives 1:05 PM.
            SimpleDateFormat sdf = new SimpleDateFormat(mDateformat, Locale.US);
            textClock.setText(sdf.format(date));
            invalidate();
        }

        private boolean getSafemode() {
            // Safe mode is on when the preference is set (default false), and is forced on for one
            // device model regardless of the preference.
            boolean safemode = PreferenceManager.getDefaultSharedPreferences(AnalogWatchFaceService.this.getBaseContext()).getBoolean(Define.SAFEMODE_PREF_KEY, false);

            if (Build.MODEL.equals("Gear Live")) {
                safemode = true;
            }
            return safemode;
        }

        public int getWatchId() {
            // Theme id from preferences, 1 when nothing is saved; setWatchAssets maps it to a set
            // of colors and images.
            return PreferenceManager.getDefaultSharedPreferences(AnalogWatchFaceService.this.getBaseContext()).getInt(Define.WATCH_PREF_KEY, 1);
        }

        public int getDisplaySize() {
            // Measured once per engine and then reused. Only the width is kept, and the scale,
            // radius and font choices treat it as the display size.
            if (displaySize == 0) {
                WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                displaySize = size.x;
            }
            return displaySize;
        }

        public int dtp(float dips) {
            // Converts density-independent pixels to pixels, rounded to nearest. At density 1.5, 3
            // dips is 4.5 + 0.5 = 5. At density 2.0 it is 6 + 0.5, truncated to 6.
            return (int)(getApplicationContext().getResources().getDisplayMetrics().density * dips + 0.5f);
        }

        /**
         * Whether the {@link #mUpdateTimeHandler} timer should be running: only while visible
         * and not in ambient mode.
         */
        private boolean shouldTimerBeRunning() {
            // Reads the framework's ambient state rather than the isInAmbientMode field kept by
            // onAmbientModeChanged.
            return isVisible() && !isInAmbientMode();
        }

        public void setWatchAssets(int wid) {
            // Looks up all themed views on each call. Id -1 selects the dim ambient set and 1 to 9
            // select color themes. Any other id matches no case: colors and images stay as they
            // were, and only the typefaces are set.
            TextView textDate = (TextView) rootView.findViewById(R.id.textDate);
            TextView textClock = (TextView) rootView.findViewById(R.id.textClock);
            TextView textTtl = (TextView) rootView.findViewById(R.id.textTitle);
            ImageView imgBackground = (ImageView) rootView.findViewById(R.id.background);
            ImageView imgRuler = (ImageView) rootView.findViewById(R.id.background_ruler);
            ImageView imgPin = (ImageView) rootView.findViewById(R.id.pin);

            TimezoneAnalogClock analog_main = (TimezoneAnalogClock) rootView.findViewById(R.id.analogClock);
            BatteryIndicator battery = (BatteryIndicator) rootView.findViewById(R.id.battery);

            // Thin is used for the clock and light for the date and title. These are applied for
            // every id, including ones that match no case.
            Typeface rlt = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Thin.ttf");
            Typeface rl = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Light.ttf");

            textClock.setTypeface(rlt, Typeface.NORMAL);

            textDate.setTypeface(rl, Typeface.NORMAL);
            textTtl.setTypeface(rl, Typeface.NORMAL);

            // Each case sets the text colors, the three battery colors, the dim flag, the
            // background, second hand, pin and ruler images, and the minute and hour hand images.
            // The ruler image depends on mIsRound and, for round screens, on one device model.
            switch (wid) {
                case -1:
                    // Dim set: white text, the battery indicator in dim mode, and separate hand,
                    // background and ruler images for one device model. The last argument passed
                    // to analog_main is 0 in every case.
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#ffffff"), Color.parseColor("#000000"), Color.parseColor("#666666"));
                    battery.setDim(true);
                    imgPin.setImageResource(R.mipmap.dim_pin);

                    if(Build.MODEL.equals("Gear Live")) {
                        mImgSecondHand.setImageResource(R.mipmap.dim_clock_secound_samsung);
                        imgBackground.setImageResource(R.mipmap.dim_clock_bg_samsung);

                        if (mIsRound) {
                            imgRuler.setImageResource(R.mipmap.dim_clock_round_samsung);
                        } else {
                            imgRuler.setImageResource(R.mipmap.dim_clock_rect_samsung);
                        }
                        analog_main.setWatchAssets(R.mipmap.dim_clock_minute_samsung, R.mipmap.dim_clock_hour_samsung, 0);
                    } else {
                        mImgSecondHand.setImageResource(R.mipmap.dim_clock_secound);
                        imgBackground.setImageResource(R.mipmap.dim_clock_bg);

                        if (mIsRound) {
                            if (Build.MODEL.equals("Moto 360")) {
                                imgRuler.setImageResource(R.mipmap.dim_clock_moto);
                            } else {
                                imgRuler.setImageResource(R.mipmap.dim_clock_round);
                            }
                        } else {
                            imgRuler.setImageResource(R.mipmap.dim_clock_rect);
                        }
                        analog_main.setWatchAssets(R.mipmap.dim_clock_minute, R.mipmap.dim_clock_hour, 0);
                    }
                    break;
                // Theme 1 is the one getWatchId returns when no theme id has been saved.
                case 1:
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#f5e100"), Color.parseColor("#000000"), Color.parseColor("#7b7100"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                    imgPin.setImageResource(R.mipmap.pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    break;
                // Themes 2 to 9 follow the same steps as theme 1, differing only in colors and
                // image resources.
                case 2:
                    textDate.setTextColor(Color.parseColor("#2d4764"));
                    textClock.setTextColor(Color.parseColor("#2d4764"));
                    textTtl.setTextColor(Color.parseColor("#2d4764"));
                    battery.setColors(Color.parseColor("#f17d00"), Color.parseColor("#2d4764"), Color.parseColor("#8f6232"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.lightblue_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                    imgPin.setImageResource(R.mipmap.pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.lightblue_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.lightblue_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.lightblue_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    break;
                case 3:
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#fcff00"), Color.parseColor("#06213d"), Color.parseColor("#81901e"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.blue_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                    imgPin.setImageResource(R.mipmap.gold_pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.blue_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.blue_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.blue_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    break;
                case 4:
                    textDate.setTextColor(Color.parseColor("#544d05"));
                    textClock.setTextColor(Color.parseColor("#544d05"));
                    textTtl.setTextColor(Color.parseColor("#544d05"));
                    battery.setColors(Color.parseColor("#fff580"), Color.parseColor("#544d05"), Color.parseColor("#aaa143"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.lightgreen_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                    imgPin.setImageResource(R.mipmap.gold_pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.lightgreen_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.lightgreen_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.lightgreen_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    break;
                case 5:
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#fff9b4"), Color.parseColor("#312d00"), Color.parseColor("#98935a"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.green_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                    imgPin.setImageResource(R.mipmap.gold_pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.green_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.green_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.green_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    break;
                case 6:
                    textDate.setTextColor(Color.parseColor("#746832"));
                    textClock.setTextColor(Color.parseColor("#746832"));
                    textTtl.setTextColor(Color.parseColor("#746832"));
                    battery.setColors(Color.parseColor("#8f330b"), Color.parseColor("#afa472"), Color.parseColor("#9f6b3e"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.cream_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                    imgPin.setImageResource(R.mipmap.pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.cream_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.cream_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.cream_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    break;
                case 7:
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#a70000"), Color.parseColor("#7a410a"), Color.parseColor("#721d04"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.lightbrown_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                    imgPin.setImageResource(R.mipmap.pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.lightbrown_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.lightbrown_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.lightbrown_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    break;
                case 8:
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#57a100"), Color.parseColor("#111000"), Color.parseColor("#345900"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.brown_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.clock_secound);
                    imgPin.setImageResource(R.mipmap.pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.brown_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.brown_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.brown_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.clock_minute, R.mipmap.clock_hour, 0);
                    break;
                case 9:
                    textDate.setTextColor(Color.parseColor("#ffffff"));
                    textClock.setTextColor(Color.parseColor("#ffffff"));
                    textTtl.setTextColor(Color.parseColor("#ffffff"));
                    battery.setColors(Color.parseColor("#f4e000"), Color.parseColor("#610000"), Color.parseColor("#ab7000"));
                    battery.setDim(false);
                    imgBackground.setImageResource(R.mipmap.red_clock_bg);
                    mImgSecondHand.setImageResource(R.mipmap.gold_clock_secound);
                    imgPin.setImageResource(R.mipmap.gold_pin);

                    if (mIsRound) {
                        if (Build.MODEL.equals("Moto 360")) {
                            imgRuler.setImageResource(R.mipmap.red_clock_moto);
                        } else {
                            imgRuler.setImageResource(R.mipmap.red_clock_round);
                        }
                    } else {
                        imgRuler.setImageResource(R.mipmap.red_clock_rect);
                    }

                    analog_main.setWatchAssets(R.mipmap.gold_clock_minute, R.mipmap.gold_clock_hour, 0);
                    break;
            }
        }
    }
}
