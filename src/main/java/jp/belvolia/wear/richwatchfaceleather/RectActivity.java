/*
 * Sets up the rectangular watch face once its WatchViewStub has inflated. The callback stores the
 * root view, marks the layout as rectangular, wires the views, applies the saved theme, creates
 * the calendar, clears dimming, starts ticking and sets the date format and time. The main-thread
 * handler and the intent filters are created in onCreate itself, before that callback runs.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.WatchViewStub;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RectActivity extends WearActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                rootView = stub.getRootView();
                layout_type = LAYOUT_TYPE_RECT;
                initViews();

                setWatchAssets(getWatchId());

                mCalendar = new Time();

                setDimmed(false);

                startTick();
                setDateFormat();
                setTimeText();
            }
        });
        mHandler = new Handler(Looper.getMainLooper());

        initIntentFilters();
    }

    @Override
    protected void initViews() {

        mImgSecondHand = (ImageView) rootView.findViewById(R.id.imgsecond);

        mImgSecondHand.setScaleX(mScale);
        mImgSecondHand.setScaleY(mScale);

        final BatteryIndicator bi = (BatteryIndicator)rootView.findViewById(R.id.battery);
        // Radius and gap both start at dtp(3). When the display size is 320 they are replaced with
        // dtp(4) and dtp(5) for MOTO360_DENSITY, or dtp(3)+1 and dtp(3) for any other density, and
        // each call re-lays out the indicator.
        bi.setCircleRadius(dtp(3), dtp(3));

        // Seeds the indicator from mBattery, so the first draw does not show its default full
        // level of 1.0.
        bi.setCurrentBattery(mBattery);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if( getDisplaySize() == 320 ){
            if(density == MOTO360_DENSITY){
                bi.setCircleRadius(dtp(4), dtp(5));
            } else {
                bi.setCircleRadius(dtp(3)+1, dtp(3));
            }
        }

        setDateText();
    }
}
