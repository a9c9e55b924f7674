package jp.belvolia.wear.richwatchfaceleather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Draws the hour and minute hand images centred on the view and scaled to it, each rotated for the
 * time last taken by setTime().
 */
public class TimezoneAnalogClock extends View {

    private Drawable mMinuteHand;
    private Drawable mHourHand;
    private Calendar mTime = Calendar.getInstance();

    public TimezoneAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The faces pass 0 as the third image at every call: it draws nothing.
     */
    public void setWatchAssets(int minuteImage, int hourImage, int thirdImage) {
        mMinuteHand = getContext().getDrawable(minuteImage);
        mHourHand = getContext().getDrawable(hourImage);
        invalidate();
    }

    /**
     * Takes the current time in the current time zone.
     */
    public void setTime() {
        mTime = Calendar.getInstance();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int minute = mTime.get(Calendar.MINUTE);
        // 30 degrees an hour and 0.5 a minute for the hour hand, 6 degrees a minute for the other.
        drawHand(canvas, mHourHand, mTime.get(Calendar.HOUR) * 30 + minute * 0.5f);
        drawHand(canvas, mMinuteHand, minute * 6);
    }

    private void drawHand(Canvas canvas, Drawable hand, float degrees) {
        if (hand == null) {
            return;
        }
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int half = Math.min(cx, cy);
        hand.setBounds(cx - half, cy - half, cx + half, cy + half);
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        hand.draw(canvas);
        canvas.restore();
    }
}
