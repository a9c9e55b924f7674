/*
 * Each start boots one entry point the way its host would and renders it through save() or
 * saveFace(), both of which end in write(). The watch starts first post a sticky battery
 * broadcast. They then either drive the face service's engine or set up RectActivity or
 * RoundActivity. Native graphics mode gives the bitmaps real pixels rather than empty ones.
 */
package jp.belvolia.wear.richwatchfaceleather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The starts: each runs one program under Robolectric as its Android or Wear OS host would, and
 * saves what it shows as a PNG under target/. Run one with mvn test -Dtest=Start#NAME; the test
 * command leaves them out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The phone app, with the billing stand-in bound as the Play Store would be. */
    @Test
    public void phone() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"),
                new UnpaidBillingService(app));
        // The watch's side of the data layer.
        Robolectric.buildService(DataLayerListenerService.class).create();
        Activity activity = Robolectric.buildActivity(MobileActivity.class).setup().get();
        save(activity.getWindow().getDecorView(), "phone");
    }

    /** The watch face, as the Wear OS host binds, shows and draws it. */
    @Test
    @Config(qualifiers = "w320dp-h320dp-notround-watch")
    public void watchface() throws IOException {
        batteryState();
        // The engine gets the host's calls in order: onCreate, then visible. Idling then runs
        // posted setup and the first update before drawing.
        AnalogWatchFaceService service = Robolectric.buildService(AnalogWatchFaceService.class).create().get();
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        saveFace(engine, "watchface");
        // The second image is the same engine after switching to ambient.
        engine.onAmbientModeChanged(true);
        saveFace(engine, "watchface-ambient");
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-notround-watch")
    public void rect() throws IOException {
        // The qualifiers give a square 320 dp watch screen; round() differs only in the round
        // qualifier.
        watchActivity(RectActivity.class, "rect");
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-round-watch")
    public void round() throws IOException {
        watchActivity(RoundActivity.class, "round");
    }

    private static void watchActivity(Class<? extends Activity> type, String name) throws IOException {
        batteryState();
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), name);
    }

    /** The system's sticky battery state, which a watch always has. */
    private static void batteryState() {
        // Level 90 of scale 100 gives 0.9. Because the broadcast is sticky, receivers registered
        // later still get it when they register.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static void saveFace(CanvasWatchFaceService.Engine engine, String name) throws IOException {
        // The bitmap and the bounds passed to onDraw are the same 320 by 320 area.
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(bitmap), new Rect(0, 0, 320, 320));
        write(bitmap, name);
    }

    private static void save(View view, String name) throws IOException {
        // Idling first lets pending layout and posts finish; a view not yet laid out has zero
        // width, and createBitmap throws on that.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    private static void write(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory; if target/ is missing, FileOutputStream
        // throws.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
