/*
 * Robolectric tests with native graphics that walk through the photo flow: frame browsing and
 * photo sources in SelectFrame, the crop in MainActivity, the effects, opacity, gestures, text
 * overlays and save of FrameWorkingActivity, and the result screen. The screens pass data through
 * static fields and MyPref preferences, so each test sets those before it opens a screen. The
 * Screens helpers open activities, follow started intents, write JPEGs and send touches. A minimal
 * media provider is installed before every test.
 */
package com.welvalia.valentinedayphotoframe;

import static com.welvalia.valentinedayphotoframe.Screens.follow;
import static com.welvalia.valentinedayphotoframe.Screens.jpeg;
import static com.welvalia.valentinedayphotoframe.Screens.next;
import static com.welvalia.valentinedayphotoframe.Screens.open;
import static com.welvalia.valentinedayphotoframe.Screens.storage;
import static com.welvalia.valentinedayphotoframe.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelper;

/**
 * From a frame to a photo, the crop, the editor and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * The device's media provider, as far as Android's own intent code calls it: for an app that
     * targets an SDK below 30 it asks the provider to scan a capture intent's file:// output and
     * sends the URI that comes back; this one gives the same file.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations return empty values.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registered under MediaStore's authority, so calls the framework makes to that authority
        // are answered here.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static SelectFrame frame(int index) {
        // The "frames" index is stored before opening, because SelectFrame takes its frame from
        // it.
        new AppHelper().putInt(RuntimeEnvironment.getApplication(), index, "frames");
        return open(SelectFrame.class);
    }

    private static void assertSlot(SelectFrame select, int shown) {
        // Exactly one plus slot is visible for each frame; the others must be INVISIBLE, not GONE.
        int[] slots = {R.id.plus1, R.id.plus2, R.id.plus3, R.id.plus4};
        for (int slot : slots) {
            assertEquals(slot == shown ? View.VISIBLE : View.INVISIBLE, select.findViewById(slot).getVisibility());
        }
    }

    @Test
    public void framesBrowseToEitherEndAndBackOpensFramesTab() {
        // Frame 8 moves forward to 9, the last one; another forward stays at 9 and shows the
        // toast.
        SelectFrame select = frame(8);
        select.forwardButton.performClick();
        assertEquals(9, select.frameIndex);
        assertSlot(select, R.id.plus4);
        select.forwardButton.performClick();
        assertEquals(9, select.frameIndex);
        assertEquals("No More Images", ShadowToast.getTextOfLatestToast());

        // Frame 1 uses slot 4 while frame 0 uses slot 1, and back stops at 0 with a second toast.
        select = frame(1);
        assertSlot(select, R.id.plus4);
        select.backButton.performClick();
        assertEquals(0, select.frameIndex);
        assertSlot(select, R.id.plus1);
        select.backButton.performClick();
        assertEquals(0, select.frameIndex);
        assertSlot(select, R.id.plus1);
        assertEquals(2, ShadowToast.shownToastCount());

        // Back leads to the tabs screen with 0 stored, the Frames tab.
        select.onBackPressed();
        next(select, SimpleTabsActivity.class);
        assertEquals(0, new AppHelper().getInt(select, "tab"));
    }

    /**
     * Taps the frame's plus slot and the given button of the dialog; gives the intent sent.
     */
    private static Intent pick(SelectFrame select, int button) {
        select.findViewById(R.id.plus1).performClick();
        // The latest dialog has to be the source chooser that the slot click opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(select).getNextStartedActivity();
    }

    @Test
    public void cameraShotReachesCrop() throws Exception {
        SelectFrame select = frame(0);
        Intent camera = pick(select, R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture is expected in UPF.jpg in external storage; the test writes that 40 by 20
        // JPEG itself.
        assertEquals(storage("UPF.jpg").getPath(), output.getPath());
        jpeg(storage("UPF.jpg"), 40, 20, Color.GREEN);

        // The data intent is null, so SelectFrame has to read the photo from the output file and
        // not from the result.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        // Decoded at half size.
        assertEquals(20, SelectFrame.selectedBitmap.getWidth());
        // The crop view must show the very same bitmap object, not a copy.
        MainActivity crop = follow(select, MainActivity.class);
        assertSame(SelectFrame.selectedBitmap, ((BitmapDrawable) crop.cropView.getDrawable()).getBitmap());
    }

    @Test
    public void cameraShotReachesCropAfterTheScreenIsRecreated() throws Exception {
        SelectFrame select = frame(0);
        pick(select, R.id.camera);
        jpeg(storage("UPF.jpg"), 40, 20, Color.GREEN);
        Bundle state = new Bundle();
        // The saved state alone has to carry what is needed to find the capture once the activity
        // is recreated; the result is delivered straight away with request code 208.
        select.onSaveInstanceState(state);
        SelectFrame again = Robolectric.buildActivity(SelectFrame.class).setup(state).get();
        again.onActivityResult(208, Activity.RESULT_OK, null);
        assertEquals(20, SelectFrame.selectedBitmap.getWidth());
        next(again, MainActivity.class);
    }

    @Test
    public void cancelledCameraLoadsNothing() {
        // Cleared first because the static field keeps its value from earlier tests.
        SelectFrame.selectedBitmap = null;
        SelectFrame select = frame(0);
        shadowOf(select).receiveResult(pick(select, R.id.camera), Activity.RESULT_CANCELED, null);
        assertNull(SelectFrame.selectedBitmap);
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void galleryPickReachesCrop() throws Exception {
        SelectFrame select = frame(5);
        Intent gallery = pick(select, R.id.gallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Decoded at half size, as in the camera case: 60 wide becomes 30.
        File picked = jpeg(storage("picked.jpg"), 60, 30, Color.BLUE);

        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(30, SelectFrame.selectedBitmap.getWidth());
        next(select, MainActivity.class);
    }

    @Test
    public void cropGivesTheRectangleUnderItAndTheEditorShowsIt() {
        // Each pixel's red is its x and its green is its y, so a pixel of the crop shows where it
        // came from.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        SelectFrame.selectedBitmap = photo;
        MainActivity crop = open(MainActivity.class);
        CropImageView view = crop.cropView;
        float[] m = new float[9];
        // Values 0, 2 and 5 are the x scale and the x and y offsets; the test uses the x scale for
        // both axes.
        view.getImageMatrix().getValues(m);
        float scale = m[0], left = m[2], top = m[5];

        // The left edge moves 50 photo pixels right, the top edge 20 down, then the whole
        // rectangle is dragged far to the left and stops at the photo's left edge.
        drag(view, left + 1, top + 50 * scale, left + 1 + 50 * scale, top + 50 * scale);
        // A press 1 px inside the left edge and halfway down grabs only the left edge; this one,
        // at x 120 and 1 px below the top, grabs only the top.
        drag(view, left + 120 * scale, top + 1, left + 120 * scale, top + 1 + 20 * scale);
        // This press is inside and away from every edge, so the whole rectangle moves. It starts
        // at photo x 50, so it moves only 50 px to the left.
        drag(view, left + 120 * scale, top + 60 * scale, left - 1000, top + 60 * scale);
        crop.findViewById(R.id.crop).performClick();

        Bitmap cropped = MainActivity.photoBitmap;
        // Trace: left goes 50 to 0 and right 200 to 150, while top stays 20 and bottom 100, giving
        // 150 by 80 from photo (0, 20) to (149, 99).
        assertEquals(150, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.rgb(0, 20, 0), cropped.getPixel(0, 0));
        assertEquals(Color.rgb(149, 99, 0), cropped.getPixel(149, 79));

        FrameWorkingActivity editor = follow(crop, FrameWorkingActivity.class);
        // The editor shows photoBitmap itself, not a copy.
        assertSame(cropped, ((BitmapDrawable) editor.canvasView.getDrawable()).getBitmap());
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static FrameWorkingActivity editor() {
        // An 80 by 60 photo of one colour with frame index 2, so every editor test starts from the
        // same state.
        MainActivity.photoBitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        MainActivity.photoBitmap.eraseColor(Color.rgb(200, 100, 50));
        new AppHelper().putInt(RuntimeEnvironment.getApplication(), 2, "frames");
        return open(FrameWorkingActivity.class);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void effectsTintThePhotoAndTheSixthRestoresIt() {
        FrameWorkingActivity editor = editor();
        editor.findViewById(R.id.effects).performClick();
        assertEquals(View.VISIBLE, editor.effectsScroll.getVisibility());
        editor.effect4Button.performClick();
        // Effect 4 must match applyColorEffect with 15, 5, 0, 10 pixel for pixel; sameAs compares
        // the pixels.
        Bitmap expected = FrameWorkingActivity.applyColorEffect(MainActivity.photoBitmap, 15, 5, 0, 10);
        assertTrue(expected.sameAs(shown(editor.canvasView)));
        editor.effect6Button.performClick();
        // Effect 6 puts back the original bitmap object.
        assertSame(MainActivity.photoBitmap, shown(editor.canvasView));
    }

    @Test
    public void colorEffectGreysThenTintsAndClamps() {
        Bitmap pixel = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        pixel.setPixel(0, 0, Color.rgb(200, 100, 50));
        pixel.setPixel(1, 0, Color.WHITE);
        pixel.setPixel(2, 0, Color.argb(128, 0, 0, 0));
        Bitmap tinted = FrameWorkingActivity.applyColorEffect(pixel, 5, 5, 6, 0);
        // These values fix the greying and tint for a mid colour. White staying white shows the
        // clamp at 255, and the half-transparent pixel keeps its alpha of 128.
        assertEquals(Color.rgb(149, 154, 124), tinted.getPixel(0, 0));
        assertEquals(Color.WHITE, tinted.getPixel(1, 0));
        assertEquals(128, Color.alpha(tinted.getPixel(2, 0)));
    }

    @Test
    public void opacityBarSetsThePhotosAlpha() {
        FrameWorkingActivity editor = editor();
        editor.findViewById(R.id.opacity).performClick();
        assertEquals(View.VISIBLE, editor.seek.getVisibility());
        // Progress 100 must become image alpha 100, so the bar's value is used as it is.
        editor.seek.setProgress(100);
        assertEquals(100, editor.canvasView.getImageAlpha());
        // A second tap on opacity hides the bar again.
        editor.findViewById(R.id.opacity).performClick();
        assertEquals(View.INVISIBLE, editor.seek.getVisibility());

        editor.onBackPressed();
        // Back from the editor returns to SelectFrame.
        next(editor, SelectFrame.class);
    }

    @Test
    public void dragMovesThePhotoAndPinchScalesIt() {
        FrameWorkingActivity editor = editor();
        ImageView photo = editor.canvasView;
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 90);
        // Both points are in raw coordinates, so the move from (50, 50) to (80, 90) gives
        // translations of 30 and 40.
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(40, photo.getTranslationY(), 0.01);

        // A second finger 40 px away, then spread to 100 px: two and a half times the size.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100));
        assertEquals(2.5f, photo.getScaleX(), 0.01);
        assertEquals(2.5f, photo.getScaleY(), 0.01);
        // Scaling leaves the translation as it was.
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    private static MotionEvent fingers(int action, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Both pointers are at y 90, with x at 80 and 80 + apart, so their distance equals
            // apart.
            coords[i].x = 80 + i * apart;
            coords[i].y = 90;
        }
        // The POINTER_DOWN action above carries pointer index 1 in its index bits, as a second
        // finger landing would.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void typedTextBecomesAnOverlayAndUndoRemovesIt() {
        // Cleared because the static list keeps bitmaps from other tests.
        TextView_Tabs_Activity.textBitmaps.clear();
        FrameWorkingActivity editor = editor();
        // Counted first because the overlay layout already has children of its own.
        int overlays = editor.overlayLayout.getChildCount();
        editor.textButton.performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        // Opened with the intent the editor itself sent.
        TextView_Tabs_Activity text = open(TextView_Tabs_Activity.class, request);

        // Done with no text shows a toast and adds nothing to the list.
        text.findViewById(R.id.done).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(TextView_Tabs_Activity.textBitmaps.isEmpty());

        text.editText.setText("Love");
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(2, shadowOf(text).getResultCode());
        assertEquals(1, TextView_Tabs_Activity.textBitmaps.size());

        // Result code 2 with no data: the editor takes the bitmap from textBitmaps.
        shadowOf(editor).receiveResult(request, 2, null);
        assertEquals(overlays + 1, editor.overlayLayout.getChildCount());
        assertSame(TextView_Tabs_Activity.textBitmaps.get(0), shown(editor.overlayViews.get(0)));

        // Undo removes both the overlay view and its bitmap from the static list.
        editor.findViewById(R.id.undo_text).performClick();
        assertTrue(editor.overlayViews.isEmpty());
        assertTrue(TextView_Tabs_Activity.textBitmaps.isEmpty());
    }

    @Test
    public void saveWritesBothImagesAndTheResultShowsAndSharesIt() {
        FrameWorkingActivity editor = editor();
        editor.findViewById(R.id.save).performClick();

        // A save writes valentine_frames.jpg at the width of the screen layout, and also one
        // numbered copy in the valentine_frames folder.
        Bitmap saved = BitmapFactory.decodeFile(storage("valentine_frames.jpg").getPath());
        assertEquals(editor.screenLayout.getWidth(), saved.getWidth());
        File[] copies = storage("valentine_frames").listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("Image\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(copies[0].getPath()));

        FrameWorkingActivityDisplyImage result = follow(editor, FrameWorkingActivityDisplyImage.class);
        assertEquals(saved.getWidth(), shown(result.imageView).getWidth());
        // One child in the Ad layout, the banner, because ads are on unless the preference turns
        // them off.
        assertEquals(1, ((LinearLayout) result.findViewById(R.id.Ad)).getChildCount());

        result.findViewById(R.id.share).performClick();
        // The started intent is a chooser that wraps the ACTION_SEND intent, which shares the
        // fixed valentine_frames.jpg.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(storage("valentine_frames.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.home).performClick();
        // Home leads back to Page1.
        next(result, Page1.class);
    }

    @Test
    public void failedSaveStaysInTheEditor() throws Exception {
        FrameWorkingActivity editor = editor();
        // A directory at the file's path makes the first write fail.
        storage("valentine_frames.jpg").mkdirs();
        editor.findViewById(R.id.save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        storage("valentine_frames.jpg").delete();
        // A plain file with the folder's name then blocks the numbered copy, and that must also
        // fail the save with the same toast.
        assertTrue(storage("valentine_frames").createNewFile());
        editor.findViewById(R.id.save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void resultScreenHasNoBannerWhileAdsAreOff() {
        // Turns ads off through the same preference that AdSettings reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("ads", false).commit();
        FrameWorkingActivityDisplyImage result = open(FrameWorkingActivityDisplyImage.class);
        assertEquals(0, ((LinearLayout) result.findViewById(R.id.Ad)).getChildCount());
    }
}
