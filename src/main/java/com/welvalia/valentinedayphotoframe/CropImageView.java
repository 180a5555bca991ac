/*
 * Lets the user mark a rectangle of a bitmap by touch and returns that part at the bitmap's own
 * resolution. The rectangle is kept in the crop field in view coordinates. crop() fills it with
 * the image's on-screen bounds whenever it is empty, and both setImageBitmap and a changed layout
 * empty it so that it is worked out again. onTouchEvent picks on ACTION_DOWN which edges follow
 * the finger, then moves them on ACTION_MOVE, held inside imageRect(). getCroppedBitmap maps the
 * rectangle back through the inverse image matrix.
 */
package com.welvalia.valentinedayphotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image with a crop rectangle over it. Dragging inside the rectangle moves it, dragging
 * near an edge or a corner resizes it; it stays within the shown image.
 */
public class CropImageView extends ImageView {
    private final Paint paint = new Paint();
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private float lastX, lastY;
    private boolean moveLeft, moveTop, moveRight, moveBottom;
    /**
     * Width in pixels of the touch zone around each edge, 24 dp, and also the smallest width and
     * height that resizing leaves the rectangle; at density 2 it is 48 px.
     */
    private final float handle;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // Emptied so that the next crop() call starts again from the whole of the new image.
        crop.setEmpty();
        super.setImageBitmap(bm);
    }

    /**
     * Where the image is shown, in view coordinates.
     */
    private RectF imageRect() {
        // Needs a drawable to be set. The image matrix places the intrinsic size where it is
        // drawn, and the padding is added because the matrix works inside the padding.
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    /**
     * The crop rectangle in view coordinates; the whole image until it is first changed.
     */
    private RectF crop() {
        // An empty rectangle means it has not been set yet; resizing never makes it empty, because
        // each edge stays at least handle away from the opposite one.
        if (crop.isEmpty()) {
            crop.set(imageRect());
        }
        return crop;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size changes the image matrix, so the old view-coordinate rectangle would no
        // longer lie over the image.
        if (changed) {
            crop.setEmpty();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawRect(crop(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views while there is no image.
        if (bitmap == null) {
            return false;
        }
        RectF r = crop();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moveLeft = Math.abs(x - r.left) < handle;
                // When both edges are within reach, the left edge wins over the right and the top
                // wins over the bottom, as in a rectangle narrower than two handles.
                moveRight = !moveLeft && Math.abs(x - r.right) < handle;
                moveTop = Math.abs(y - r.top) < handle;
                moveBottom = !moveTop && Math.abs(y - r.bottom) < handle;
                // A press away from every edge but inside the rectangle moves all of it, marked by
                // all four flags. A press outside returns false for DOWN, so the rest of that
                // gesture does not come here.
                if (!moveLeft && !moveRight && !moveTop && !moveBottom) {
                    if (!r.contains(x, y)) {
                        return false;
                    }
                    moveLeft = moveTop = moveRight = moveBottom = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RectF bounds = imageRect();
                float dx = x - lastX, dy = y - lastY;
                // Left and right are only both set for a whole move, because DOWN sets moveRight
                // only when moveLeft is false.
                if (moveLeft && moveRight) {
                    // The whole rectangle moves, held inside the image.
                    dx = Math.max(bounds.left - r.left, Math.min(bounds.right - r.right, dx));
                    // The deltas are clamped the same way on both axes: with left at bounds.left +
                    // 10 and dx = -1000, dx becomes max(-10, …) = -10, so the rectangle stops at
                    // the image's left edge.
                    dy = Math.max(bounds.top - r.top, Math.min(bounds.bottom - r.bottom, dy));
                    r.offset(dx, dy);
                } else {
                    // Each edge follows the finger but stays inside the image and at least handle
                    // from the opposite edge; with handle 48 and right at 300, left can go no
                    // further than 252.
                    if (moveLeft) r.left = Math.max(bounds.left, Math.min(r.right - handle, r.left + dx));
                    if (moveRight) r.right = Math.min(bounds.right, Math.max(r.left + handle, r.right + dx));
                    if (moveTop) r.top = Math.max(bounds.top, Math.min(r.bottom - handle, r.top + dy));
                    if (moveBottom) r.bottom = Math.min(bounds.bottom, Math.max(r.top + handle, r.bottom + dy));
                }
                invalidate();
                break;
        }
        // Stored on every event, DOWN included, so each MOVE delta is measured from the event
        // before it.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * The part of the bitmap under the crop rectangle, in the bitmap's own pixels.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // A copy, so the rectangle on screen is left as it is.
        RectF r = new RectF(crop());
        r.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        // Undoes the scale and offset of the image matrix, giving coordinates in the drawable's
        // intrinsic size.
        getImageMatrix().invert(inverse);
        inverse.mapRect(r);
        // The drawable may be scaled for the screen's density; this maps back to bitmap pixels.
        float sx = (float) bitmap.getWidth() / getDrawable().getIntrinsicWidth();
        float sy = (float) bitmap.getHeight() / getDrawable().getIntrinsicHeight();
        // Clamped so that rounding cannot reach past the bitmap's edges.
        int left = Math.max(0, Math.round(r.left * sx));
        int top = Math.max(0, Math.round(r.top * sy));
        int right = Math.min(bitmap.getWidth(), Math.round(r.right * sx));
        int bottom = Math.min(bitmap.getHeight(), Math.round(r.bottom * sy));
        // The minimum of 1 keeps createBitmap from getting a zero width or height.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
