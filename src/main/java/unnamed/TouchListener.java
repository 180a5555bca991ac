/*
 * Moves and scales the view it is attached to. With one finger the translation follows the
 * movement in raw screen coordinates, which do not shift as the view moves. With two fingers the
 * scale is set from the finger spread, compared with the spread when the second finger came down.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view; two fingers pinch-scale it.
 */
public class TouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private boolean dragging;
    /**
     * The spread and scale recorded when the second finger landed. Each MOVE scales from these
     * values and not from the last move, so small errors do not build up.
     */
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to scaling; dragging starts again from the next move
                // with one finger.
                dragging = false;
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A zero starting spread would divide by zero, so scaling is skipped in that
                    // case.
                    if (startDistance > 0) {
                        // For example, fingers 40 px apart at scale 1 that spread to 100 px give 1
                        // * 100 / 40 = 2.5.
                        float scale = startScale * distance(event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // After a pinch, the first one-finger move only records its position, so the
                    // view does not jump to wherever the remaining finger is.
                    if (dragging) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = true;
                }
                break;
        }
        // The event is always consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
