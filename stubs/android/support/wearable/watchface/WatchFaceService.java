/*
 * Stand-in for the Wear OS support library's WatchFaceService (not served): the constants that the
 * face reads. The watch-face host that binds it is not rebuilt; a start or a test drives it.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WatchFaceService extends Service {
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";
    public static final int INTERRUPTION_FILTER_NONE = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
