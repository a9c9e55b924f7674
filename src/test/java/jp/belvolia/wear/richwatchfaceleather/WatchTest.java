/*
 * Runs the watch side under Robolectric on a square 320 dp watch configuration with native
 * graphics. Each test creates DataLayerListenerService so items put on the data layer reach the
 * watch. It then starts the face engine through startFace() or a face activity through
 * startActivity(). Checks cover the inflated views, drawn pixels, stored preferences and the
 * engine's tick handler. Private engine and view state is read by reflection through field(), and
 * restoreZone() puts back the default zone after tests that change it.
 */
package jp.belvolia.wear.richwatchfaceleather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The watch side's jobs: the face service's engine and the face activities, as their hosts run them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-notround-watch")
public class WatchTest {
    /**
     * Captured when each test instance is created, before any test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private SharedPreferences pref;
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        Robolectric.buildService(DataLayerListenerService.class).create();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared on a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The face service as the Wear OS host creates and shows it; returns the face's views. */
    private View startFace() throws Exception {
        // Follows the host's order: create the service, make the engine, onCreate, visible, then
        // idle. The view tree comes from the engine's private rootView.
        engine = Robolectric.buildService(AnalogWatchFaceService.class).create().get().onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        idle();
        return (View) field(engine, "rootView");
    }

    private View startActivity(Class<? extends WearActivity> type) {
        WearActivity activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity.rootView;
    }

    private boolean ticking() throws Exception {
        // A pending message with what 0 on the engine's update handler counts as the clock
        // ticking.
        return ((Handler) field(engine, "mUpdateTimeHandler")).hasMessages(0);
    }

    private static int image(View face, int id) {
        // Returns the resource id the drawable was created from, so themes are compared by
        // resource.
        return shadowOf(((ImageView) face.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int secondHand(View face) {
        return face.findViewById(R.id.imgsecond).getVisibility();
    }

    private static String time(View face) {
        return ((TextView) face.findViewById(R.id.textClock)).getText().toString();
    }

    private static String date(View face) {
        return ((TextView) face.findViewById(R.id.textDate)).getText().toString();
    }

    private static String today() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
    }

    private static int topMargin(View face, int id) {
        return ((ViewGroup.MarginLayoutParams) face.findViewById(id).getLayoutParams()).topMargin;
    }

    /** Puts a data item on the data layer, as the phone does, and lets the watch handle it. */
    private void send(PutDataMapRequest request) {
        // A fresh client is passed, and idling lets the listener created in setUp handle the item
        // before assertions run.
        Wearable.DataApi.putDataItem(new GoogleApiClient.Builder(app).build(), request.asPutDataRequest());
        idle();
    }

    private void sendTheme(int wid) {
        PutDataMapRequest request = PutDataMapRequest.create(Define.WATCH_RECEIVED_PATH);
        request.getDataMap().putInt(Define.WATCH_DATA_KEY, wid);
        send(request);
    }

    @Test
    public void faceEngineDrawsTheSavedThemeAndTicksWhileVisibleAndInteractive() throws Exception {
        View face = startFace();
        assertEquals(R.mipmap.clock_bg, image(face, R.id.background));
        assertEquals(R.mipmap.clock_rect, image(face, R.id.background_ruler));
        assertEquals(R.mipmap.clock_secound, image(face, R.id.imgsecond));
        assertEquals(View.VISIBLE, secondHand(face));
        assertFalse(time(face).isEmpty());
        assertTrue(ticking());
        Bitmap screen = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(screen), new Rect(0, 0, 320, 320));
        // Pixel (40,40) falls on the background, which must render as #1A1A1A.
        assertEquals(Color.parseColor("#1A1A1A"), screen.getPixel(40, 40));

        // Ambient hides the second hand and stops ticks; leaving ambient restores both, and
        // becoming invisible stops ticking again.
        engine.onAmbientModeChanged(true);
        assertEquals(View.INVISIBLE, secondHand(face));
        assertEquals(R.mipmap.clock_bg, image(face, R.id.background));
        assertFalse(ticking());
        engine.onAmbientModeChanged(false);
        assertEquals(View.VISIBLE, secondHand(face));
        assertTrue(ticking());
        engine.onVisibilityChanged(false);
        assertFalse(ticking());
    }

    @Test
    public void ambientInSafeModeUsesTheDimSetAndHoldsThemeChangesBack() throws Exception {
        pref.edit().putBoolean(Define.SAFEMODE_PREF_KEY, true).commit();
        View face = startFace();
        engine.onAmbientModeChanged(true);
        assertEquals(R.mipmap.dim_clock_bg, image(face, R.id.background));
        assertEquals(R.mipmap.dim_pin, image(face, R.id.pin));
        // With safe mode on, ambient shows the dim set. Theme 3 sent meanwhile must not replace it
        // until ambient ends, when the blue images show.
        sendTheme(3);
        assertEquals(R.mipmap.dim_clock_bg, image(face, R.id.background));
        engine.onAmbientModeChanged(false);
        assertEquals(R.mipmap.blue_clock_bg, image(face, R.id.background));
    }

    @Test
    public void faceHandsPointWhereTheTimePutsThem() throws Exception {
        // A zone in which it is now three o'clock: hour hand to the right, minute hand up.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC to reach 03:00, wrapped into 0..1439: at UTC 10:20 this gives 180
        // - 620 = -440, which floorMod turns into 1000.
        int offset = Math.floorMod(180 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        // Offsets over 12 hours go the other way, so 1000 becomes -440, which the format turns
        // into GMT-07:20.
        offset = offset > 720 ? offset - 1440 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        View clock = startFace().findViewById(R.id.analogClock);
        engine.onDraw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)), new Rect(0, 0, 320, 320));
        Bitmap hands = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(hands));
        int hand = Color.parseColor("#E6E6E6");
        // Hands are scaled to 320 px and turn about (160,160). At 3:00 the hour hand is at 90
        // degrees (3*30 + 0*0.5), so 48 px right of centre is hand colour. The minute hand near 0
        // degrees covers 96 px above centre. The points 48 px left and 96 px right stay
        // transparent.
        assertEquals(hand, hands.getPixel(160 + 48, 160));
        assertEquals(hand, hands.getPixel(160, 160 - 96));
        assertEquals(0, hands.getPixel(160 - 48, 160));
        assertEquals(0, hands.getPixel(160 + 96, 160));
    }

    @Test
    public void faceActivitiesShowTheSavedThemeAndPausingDimsThem() {
        // Theme 3 with safe mode: the activity shows the blue set with the gold second hand, and
        // pausing hides the second hand and dims the background as ambient does.
        pref.edit().putInt(Define.WATCH_PREF_KEY, 3).putBoolean(Define.SAFEMODE_PREF_KEY, true).commit();
        ActivityController<RectActivity> controller = Robolectric.buildActivity(RectActivity.class).setup();
        idle();
        View face = controller.get().rootView;
        assertEquals(R.mipmap.blue_clock_bg, image(face, R.id.background));
        assertEquals(R.mipmap.blue_clock_rect, image(face, R.id.background_ruler));
        assertEquals(R.mipmap.gold_clock_secound, image(face, R.id.imgsecond));
        assertEquals(View.VISIBLE, secondHand(face));
        controller.pause();
        assertEquals(View.INVISIBLE, secondHand(face));
        assertEquals(R.mipmap.dim_clock_bg, image(face, R.id.background));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-round-watch")
    public void roundWatchesShowTheRoundLayoutAndRuler() throws Exception {
        View face = startActivity(RoundActivity.class);
        assertEquals(R.mipmap.clock_round, image(face, R.id.background_ruler));
        assertEquals(R.mipmap.clock_bg, image(face, R.id.background));
        // The round layout is inflated on its own to compare title margins, so the engine must use
        // the round layout on a round screen too.
        View round = LayoutInflater.from(app).inflate(R.layout.round_activity_main, null);
        face = startFace();
        assertEquals(R.mipmap.clock_round, image(face, R.id.background_ruler));
        assertEquals(topMargin(round, R.id.textTitle), topMargin(face, R.id.textTitle));
    }

    @Test
    public void themeFromThePhoneIsStoredAndFacesApplyIt() throws Exception {
        View face = startFace();
        View activityFace = startActivity(RectActivity.class);
        // One theme item must update both the stored preference and both running faces.
        sendTheme(5);
        assertEquals(5, pref.getInt(Define.WATCH_PREF_KEY, 0));
        assertEquals(R.mipmap.green_clock_bg, image(face, R.id.background));
        assertEquals(R.mipmap.green_clock_bg, image(activityFace, R.id.background));
    }

    @Test
    public void settingsFromThePhoneAreStoredAndFacesSwitchTimeFormat() throws Exception {
        pref.edit().putString(Define.DATEFORMAT_PREF_KEY, "1").commit();
        View face = startFace();
        View activityFace = startActivity(RectActivity.class);
        // With format "1" no AM/PM marker shows; after "2" arrives, both faces show 12-hour time
        // ending in AM or PM.
        assertFalse(time(face).contains("M"));
        assertFalse(time(activityFace).contains("M"));
        PutDataMapRequest settings = PutDataMapRequest.create(Define.SETTINGS_RECEIVED_PATH);
        settings.getDataMap().putString(Define.DATEFORMAT_DATA_KEY, "2");
        settings.getDataMap().putString(Define.LAYOUTTYPE_DATA_KEY, "2");
        settings.getDataMap().putBoolean(Define.SAFEMODE_DATA_KEY, true);
        send(settings);
        assertEquals("2", pref.getString(Define.DATEFORMAT_PREF_KEY, null));
        assertEquals("2", pref.getString(Define.LAYOUTTYPE_PREF_KEY, null));
        assertTrue(pref.getBoolean(Define.SAFEMODE_PREF_KEY, false));
        assertTrue(time(face).matches("\\d{1,2}:\\d\\d [AP]M"));
        assertTrue(time(activityFace).matches("\\d{1,2}:\\d\\d [AP]M"));
    }

    @Test
    public void batteryBroadcastsSetTheDotsAndChargingShowsFull() throws Exception {
        View face = startFace();
        View activityFace = startActivity(RectActivity.class);
        // Level 45 of 100 must give 0.45 on both indicators.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(0.45, (double) field(face.findViewById(R.id.battery), "battery"), 1e-6);
        assertEquals(0.45, (double) field(activityFace.findViewById(R.id.battery), "battery"), 1e-6);
        // While charging, the indicator reads full whatever the level, here 30.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(1.0, (double) field(face.findViewById(R.id.battery), "battery"), 1e-6);
        assertEquals(1.0, (double) field(activityFace.findViewById(R.id.battery), "battery"), 1e-6);
    }

    @Test
    public void batteryDotsFillFromTheLeftWithOneHalfLitDot() {
        BatteryIndicator dots = new BatteryIndicator(app);
        dots.setColors(Color.RED, Color.BLACK, Color.GREEN);
        dots.setCurrentBattery(0.5);
        // An unspecified measure spec lets the view take its own size before layout.
        dots.measure(0, 0);
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(70, 10, Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(drawn));
        int[] expected = {Color.RED, Color.RED, Color.GREEN, Color.BLACK, Color.BLACK};
        for (int i = 0; i < 5; i++) {
            // Five dots are sampled at their centres, 15 px apart from x 5. At 0.5 the first two
            // show the first colour, the third shows the third colour as the half dot, and the
            // rest show the second colour.
            assertEquals("dot " + i, expected[i], drawn.getPixel(5 + i * 15, 5));
        }
    }

    /** Zones 26 hours apart always stand on different dates, as on either side of midnight. */
    @Test
    public void timeZoneChangesAndTicksRedrawTheTimeAndTheDate() throws Exception {
        pref.edit().putString(Define.DATEFORMAT_PREF_KEY, "1").commit();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        View face = startFace();
        // Ambient stops the engine's tick handler, so the updates checked below must come from the
        // broadcasts.
        engine.onAmbientModeChanged(true);
        ActivityController<RectActivity> controller = Robolectric.buildActivity(RectActivity.class).setup();
        idle();
        View activityFace = controller.get().rootView;
        String before = time(face);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle();
        // Format "1" is 24-hour HH:mm, so the expected text is formatted the same way in the new
        // zone.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        // Checks that the zone change really moved the clock, so the next asserts prove a redraw.
        assertNotEquals(before, now);
        assertEquals(now, time(face));
        assertEquals(now, time(activityFace));
        assertEquals(today(), date(face));
        assertEquals(today(), date(activityFace));
        // Switching back and sending only a time tick must still refresh the date.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(today(), date(face));
        assertEquals(today(), date(activityFace));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        // Pause and resume alone must make the activity read the date again.
        controller.pause().resume();
        assertEquals(today(), date(activityFace));
    }
}
