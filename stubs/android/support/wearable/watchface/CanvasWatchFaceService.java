/*
 * Stand-in for the Wear OS support library's CanvasWatchFaceService (not served). The host calls
 * onCreateEngine and reports to the engine through its on... methods; the engine keeps the
 * visibility and ambient state last reported. The host draws a frame by calling onDraw.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public abstract Engine onCreateEngine();

    public class Engine {
        private boolean visible;
        private boolean ambient;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onDestroy() {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        /** Asks for a new frame; the host draws it with onDraw when it next shows the face. */
        public void invalidate() {
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }
    }
}
