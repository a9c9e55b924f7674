/*
 * Draws a five-dot battery gauge. onMeasure sizes the view to fit exactly five circles of the set
 * radius and gap, and onDraw colors each dot from the current battery fraction. Each setter stores
 * its values and invalidates the view, so the next draw uses them. setCircleRadius also requests a
 * new layout, because the measured size depends on radius and gap.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BatteryIndicator extends View{

    private int radius = 5;
    private int gap = 5;
    private double battery = 1.0;
    private int light = Color.BLUE;
    private int hlight = Color.GRAY;
    private int bgColor = Color.BLACK;
    private int w,h;
    private boolean isDim = false;

    public BatteryIndicator(Context context) {
        this(context, null);
    }

    public BatteryIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public BatteryIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: the width is five diameters plus four gaps and the
        // height is one diameter, so radius 5 and gap 5 give a 70 by 10 pixel view.
        setMeasuredDimension( radius*2 * 5 + gap * 4,radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint light = new Paint();
        light.setFlags(Paint.ANTI_ALIAS_FLAG);
        light.setColor(this.light);
        light.setStyle(Paint.Style.FILL);

        Paint hlight = new Paint();
        hlight.setFlags(Paint.ANTI_ALIAS_FLAG);
        hlight.setColor(this.hlight);
        hlight.setStyle(Paint.Style.FILL);

        Paint bgColor = new Paint();
        bgColor.setFlags(Paint.ANTI_ALIAS_FLAG);
        bgColor.setColor(this.bgColor);
        bgColor.setStyle(Paint.Style.FILL);

        int diameter = radius*2;

        Paint[] dotPaints = new Paint[5];
        dotPaints[0] = dotPaints[1] = dotPaints[2] = dotPaints[3] = dotPaints[4] = bgColor;

        // A dot uses the light color when battery exceeds its threshold (0.2, 0.4, 0.6 and 0.8,
        // then 0.9 for the last dot). It uses hlight when battery only exceeds the previous dot's
        // threshold, and otherwise keeps the background; the first dot is never background. For
        // 0.5, dots 0 and 1 are light, dot 2 is hlight, and dots 3 and 4 stay background.
        dotPaints[0] = (battery>0.2) ? light : hlight;
        dotPaints[1] = (battery>0.4) ? light : ((battery>0.2) ? hlight : dotPaints[1]);
        dotPaints[2] = (battery>0.6) ? light : ((battery>0.4) ? hlight : dotPaints[2]);
        dotPaints[3] = (battery>0.8) ? light : ((battery>0.6) ? hlight : dotPaints[3]);
        dotPaints[4] = (battery>0.9) ? light : ((battery>0.8) ? hlight : dotPaints[4]);

        // Each center lies at radius plus i times (diameter plus gap) and is centered vertically.
        // With radius 5 and gap 5 the centers fall at x 5, 20, 35, 50 and 65, so the last circle
        // ends exactly at the measured width.
        canvas.drawCircle(radius, getHeight()/2, radius, dotPaints[0]);
        canvas.drawCircle(radius + diameter + gap, getHeight()/2, radius, dotPaints[1]);
        canvas.drawCircle(radius + diameter*2 + gap*2, getHeight()/2, radius, dotPaints[2]);
        canvas.drawCircle(radius + diameter*3 + gap*3, getHeight()/2, radius, dotPaints[3]);
        canvas.drawCircle(radius + diameter*4 + gap*4, getHeight()/2, radius, dotPaints[4]);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCircleRadius(int radius, int gap){
        this.radius = radius;
        this.gap = gap;
        requestLayout();
        invalidate();
    }

    public void setCurrentBattery(double b){
        battery = b;
        invalidate();
    }

    public void setColors(int light, int bgColor, int hlight){
        this.light = light;
        this.bgColor = bgColor;
        this.hlight = hlight;
        invalidate();
    }

    public void setDim(boolean isdim){
        this.isDim = isdim;
        invalidate();
    }

}
