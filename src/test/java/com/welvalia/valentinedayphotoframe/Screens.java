/*
 * Test helpers that drive Robolectric activities. open builds a screen through its whole start-up
 * and then runs pending main-looper work, so assertions see a settled screen. next takes the
 * intent that a screen started and checks where it goes, and follow chains next and open so a test
 * walks from screen to screen with the real extras. storage, jpeg and touch prepare files in
 * Robolectric's external storage and feed touch events to views.
 */
package com.welvalia.valentinedayphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * Moves through the app's screens as Android would: each screen is started from the intent that
 * the one before it sent.
 */
final class Screens {

    static <T extends Activity> T open(Class<T> type) {
        // An empty intent carries no action and no extras.
        return open(type, new Intent());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in order, so views exist and
        // are attached before the test reads them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work already queued on the main looper, such as posted callbacks and fragment
        // transactions, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The screen that {@code from} started, which must be of the given type.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    static Intent next(Activity from, Class<?> type) {
        // This consumes the recorded intent, so a later call returns the screen started after it.
        // If nothing was started the result is null, and the next line then throws
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static File storage(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    static File jpeg(File file, int width, int height, int color) throws IOException {
        // The result of mkdirs is ignored, so a folder that cannot be made shows up as a
        // FileNotFoundException from the stream.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 may shift the colours slightly but keeps the width and height,
            // which is what the tests read back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        // The event has time 0 and meta state 0, and it is never recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
