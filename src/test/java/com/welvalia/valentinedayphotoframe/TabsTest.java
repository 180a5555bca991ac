/*
 * Robolectric tests of SimpleTabsActivity and the screens it leads to. Each test first stores the
 * wanted page under "tab" through AppHelper, because the activity opens on the stored page. It
 * then finds a fragment's RecyclerView through the fragment manager. Saved images are real JPEG
 * files written into a valentine_frames folder in Robolectric's external storage, so the My
 * Creation list and DisplyImage's delete and share act on files on disk.
 */
package com.welvalia.valentinedayphotoframe;

import static com.welvalia.valentinedayphotoframe.Screens.follow;
import static com.welvalia.valentinedayphotoframe.Screens.jpeg;
import static com.welvalia.valentinedayphotoframe.Screens.next;
import static com.welvalia.valentinedayphotoframe.Screens.open;
import static com.welvalia.valentinedayphotoframe.Screens.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppHelper;
import unnamed.MyCreationFragment;

/**
 * The two tabs, the frame grid, My Creation and the saved image screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static SimpleTabsActivity tabsOn(int tab) {
        // The arguments are the context, then the value, then the key. The value must be stored
        // before the activity is built.
        new AppHelper().putInt(RuntimeEnvironment.getApplication(), tab, "tab");
        return open(SimpleTabsActivity.class);
    }

    private static RecyclerView grid(SimpleTabsActivity tabs, Class<? extends Fragment> type) {
        // This searches the added fragments by type rather than by tag, and the first match wins.
        // getView() is null for a fragment whose view has not been created yet.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // A page that is not shown fails the test here instead of returning null.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void tabsOpenOnTheStoredTabAndBackReturnsHome() {
        SimpleTabsActivity tabs = tabsOn(1);
        // The stored 1 selects My Creation.
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewpager1)).getCurrentItem());
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals("Frames", tabLayout.getTabAt(0).getText());
        assertEquals("My Creation", tabLayout.getTabAt(1).getText());

        tabs.onBackPressed();
        // Back from the tabs starts Page1 rather than only finishing.
        assertTrue((next(tabs, Page1.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void tappedFrameOpensSelectFrameOnIt() {
        SimpleTabsActivity tabs = tabsOn(0);
        RecyclerView frames = grid(tabs, OneFragment.class);
        // Ten frames shown in a grid of two columns.
        assertEquals(10, frames.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());
        // The Ad container next to the grid holds exactly one child view.
        assertEquals(1, ((ViewGroup) ((View) frames.getParent()).findViewById(R.id.Ad)).getChildCount());
        // findViewHolderForAdapterPosition gives null for an item that is not laid out. Position 3
        // is in the second row, which is already laid out after setup.
        frames.findViewHolderForAdapterPosition(3).itemView.performClick();

        // The tapped position is stored under "frames" before SelectFrame starts.
        assertEquals(3, new AppHelper().getInt(tabs, "frames"));
        SelectFrame select = follow(tabs, SelectFrame.class);
        assertEquals(3, select.frameIndex);
        assertEquals(View.VISIBLE, select.findViewById(R.id.plus2).getVisibility());
    }

    @Test
    public void myCreationListsSavedImagesAndOpensTheTappedOne() throws Exception {
        File dir = storage("valentine_frames");
        jpeg(new File(dir, "Image1.jpg"), 20, 10, Color.RED);
        jpeg(new File(dir, "Image2.jpg"), 30, 10, Color.BLUE);
        // listFiles gives no fixed order, so the test keeps this array and checks files[1] rather
        // than assuming Image2.jpg.
        File[] files = dir.listFiles();

        SimpleTabsActivity tabs = tabsOn(1);
        RecyclerView creations = grid(tabs, MyCreationFragment.class);
        assertEquals(2, creations.getAdapter().getItemCount());
        // The tap is at position 1 of the adapter, which must match files[1] for the checks below.
        creations.findViewHolderForAdapterPosition(1).itemView.performClick();

        DisplyImage shown = follow(tabs, DisplyImage.class);
        // The displayed screen gets the whole path list, so its order must match a separate
        // listFiles call.
        assertEquals(files[1].getAbsolutePath(), shown.paths[1]);
        // The decoded width shows which file is displayed: 30 for Image2.jpg and 20 for
        // Image1.jpg.
        int width = files[1].getName().equals("Image2.jpg") ? 30 : 20;
        assertEquals(width, ((BitmapDrawable) shown.imageView.getDrawable()).getBitmap().getWidth());

        // Delete removes exactly the shown file and reopens the tabs on My Creation.
        shown.findViewById(R.id.text_delete).performClick();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        next(shown, SimpleTabsActivity.class);
        // Delete stores tab 1, so the reopened tabs land on My Creation.
        assertEquals(1, new AppHelper().getInt(shown, "tab"));
        // A fresh tabs screen lists only the file that remains.
        assertEquals(1, grid(tabsOn(1), MyCreationFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void savedImageSharesACopyAndBackOpensFrames() throws Exception {
        // The image is written before the screen is opened.
        jpeg(new File(storage("valentine_frames"), "Image1.jpg"), 20, 10, Color.RED);
        DisplyImage shown = open(DisplyImage.class);
        shown.findViewById(R.id.text_share1).performClick();

        // Share starts a chooser, and the chooser's EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream points at temp.jpg at the storage root, not at the saved image.
        assertEquals(Uri.fromFile(storage("temp.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A non-empty temp.jpg shows that the copy was written.
        assertTrue(storage("temp.jpg").length() > 0);

        shown.onBackPressed();
        next(shown, SimpleTabsActivity.class);
        // Back from the saved image stores tab 0 and reopens the tabs on Frames.
        assertEquals(0, new AppHelper().getInt(shown, "tab"));
    }

    @Test
    public void withoutTheFolderDeleteDoesNothing() {
        // Nothing is written to storage in this test.
        DisplyImage shown = open(DisplyImage.class);
        shown.findViewById(R.id.text_delete).performClick();
        // getNextStartedActivity returns null when nothing was started, so this checks that delete
        // opened no screen.
        assertNull(shadowOf(shown).getNextStartedActivity());
    }
}
