/*
 * Robolectric tests of the launch path. The splash hands over to Page1 after a delay, and Page1's
 * three buttons start the tabs screen on a chosen page or start the preview. PreviewScreen
 * switches between two drawables on horizontal swipes and shows a toast at either end, and Exit
 * either goes back home or just finishes. Each test opens its screen directly and checks the
 * intent that screen starts.
 */
package com.welvalia.valentinedayphotoframe;

import static com.welvalia.valentinedayphotoframe.Screens.follow;
import static com.welvalia.valentinedayphotoframe.Screens.next;
import static com.welvalia.valentinedayphotoframe.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, the home screen, the preview and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeAfterThreeSeconds() throws Exception {
        Splash splash = open(Splash.class);
        // Nothing has been started right after setup, so the handover does not happen during
        // start-up.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // A real wall-clock wait, with half a second of margin over three seconds; Robolectric's
        // clock is not advanced here.
        Thread.sleep(3500);
        next(splash, Page1.class);
        // isFinishing shows that Splash called finish() once Page1 was started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Page1 home = open(Page1.class);
        home.findViewById(R.id.my_creation).performClick();
        // follow consumes the intent from my_creation, so the next click's intent is read fresh
        // from home.
        SimpleTabsActivity tabs = follow(home, SimpleTabsActivity.class);
        // My Creation is page 1 of the pager, and the frames button below must give page 0.
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewpager1)).getCurrentItem());

        home.findViewById(R.id.frames).performClick();
        tabs = follow(home, SimpleTabsActivity.class);
        assertEquals(0, ((ViewPager) tabs.findViewById(R.id.viewpager1)).getCurrentItem());

        home.findViewById(R.id.preview).performClick();
        // Only the target class is checked; no preview screen is built here.
        next(home, PreviewScreen.class);
    }

    @Test
    public void previewSwipesThroughBothImagesThenExits() {
        PreviewScreen preview = open(PreviewScreen.class);
        // Left to right at the first image, then right to left twice, then left to right.
        swipe(preview, 300);
        // At the first image a left-to-right swipe has no earlier image to show, so only the toast
        // appears.
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
        swipe(preview, 20);
        assertEquals(R.drawable.preview2, shadowOf(preview.imageView.getBackground()).getCreatedFromResId());
        // Moving to the second image adds no toast: the count still holds only the first one.
        assertEquals(1, ShadowToast.shownToastCount());
        swipe(preview, 20);
        // At the second image another right-to-left swipe finds no further image and shows a
        // second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        swipe(preview, 300);
        assertEquals(R.drawable.preview1, shadowOf(preview.imageView.getBackground()).getCreatedFromResId());

        // Back does not close the preview but starts Exit.
        preview.onBackPressed();
        next(preview, Exit.class);
    }

    /**
     * A swipe from the middle of the screen to x.
     */
    private static void swipe(PreviewScreen preview, float x) {
        // Down at x=160 and up at the target x on the same y. 160 to 300 is +140 (left to right)
        // and 160 to 20 is -140 (right to left). The events go straight to the activity, bypassing
        // view dispatch.
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 200, 0));
    }

    @Test
    public void exitYesClosesTheTaskAndNoReturnsHome() {
        Exit exit = open(Exit.class);
        exit.findViewById(R.id.no).performClick();
        Intent home = next(exit, Page1.class);
        // With CLEAR_TOP, an existing Page1 is brought forward and the screens above it are
        // closed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(exit.isFinishing());

        exit = open(Exit.class);
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        // Yes finishes Exit and starts no other screen.
        assertEquals(null, shadowOf(exit).peekNextStartedActivity());
    }
}
