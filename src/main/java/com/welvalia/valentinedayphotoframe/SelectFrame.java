/*
 * Lets the user move through the ten frames one at a time, choose a photo for the frame from the
 * camera or the gallery, and pass it on to MainActivity. onCreate starts at the frame index the
 * helper returns for "frames". Each move first hides all four plus icons and then calls showFrame,
 * which sets the frame as the portrait background and reveals the one plus icon for that frame. A
 * plus icon opens the source dialog. The result comes back through onActivityResult, which decodes
 * the image into the static selectedBitmap, saves the current index again under "frames" and opens
 * MainActivity.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import unnamed.AppHelper;

public class SelectFrame extends Activity {
    /**
     * Frame drawables by index. OneFragment's grid uses the same order and count, and frameIndex
     * indexes this array.
     */
    public int[] frameResIds = {
            R.drawable.frame_1,
            R.drawable.frame_2,
            R.drawable.frame_3,
            R.drawable.frame_4,
            R.drawable.frame_5,
            R.drawable.frame_6,
            R.drawable.frame_7,
            R.drawable.frame_8,
            R.drawable.frame_9,
            R.drawable.frame_10
    };

    ImageView backButton;
    ImageView forwardButton;
   public static ImageView homeImage;
    /**
     * Static, so the decoded photo stays reachable after this activity is gone; each successful
     * load replaces it.
     */
    public static Bitmap selectedBitmap;
    Uri cameraUri;
    private static final int CROP_FROM_CAMERA = 3;
     int frameIndex;
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    RelativeLayout portraitLayout;
    RelativeLayout landscapeLayout;
    private static final int IMAGE_CAPTURE = 208;
    Uri fileUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame);

        AppHelper helper = new AppHelper();
        // The value stored under "frames" by the grid tap. It must lie within 0..9 for showFrame
        // to change anything.
        frameIndex = helper.getInt(SelectFrame.this, "frames");

        portraitLayout = findViewById(R.id.frame_relative_background_portrait);
        landscapeLayout = findViewById(R.id.frame_relative_background_landscape);
        backButton = findViewById(R.id.back_frame);
        forwardButton = findViewById(R.id.forward_frame);
        homeImage = findViewById(R.id.image_home);
        // Icons are hidden first because plusIconVisiblity only ever makes one icon visible and
        // never hides the others.
        hidePlusIcons();
        showFrame(frameIndex);

        View.OnClickListener clickeFrameListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        };
        findViewById(R.id.plus1).setOnClickListener(clickeFrameListener);
        findViewById(R.id.plus2).setOnClickListener(clickeFrameListener);
        findViewById(R.id.plus3).setOnClickListener(clickeFrameListener);
        findViewById(R.id.plus4).setOnClickListener(clickeFrameListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlusIcons();
                // At the first frame the index stays 0, but showFrame still runs, so the icon
                // hidden just above appears again.
                if (frameIndex != 0) {
                    --frameIndex;
                    showFrame(frameIndex);
                } else {
                    showFrame(frameIndex);
                    Toast.makeText(SelectFrame.this, "No More Images", Toast.LENGTH_SHORT).show();
                }

            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last index is 9 for ten frames. Icons are hidden only when the index
                // actually moves, so at the end the current icon stays visible.
                if (frameIndex < frameResIds.length - 1) {
                    hidePlusIcons();
                    ++frameIndex;
                    showFrame(frameIndex);
                } else {
                    Toast.makeText(SelectFrame.this, "No More Images", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Always uses the portrait layout and hides the landscape one; nothing in this class makes
     * landscapeLayout visible.
     */
    private void visiblityOfFramesportrait(int position) {
        portraitLayout.setVisibility(View.VISIBLE);
        landscapeLayout.setVisibility(View.GONE);
        portraitLayout.setBackgroundResource(frameResIds[position]);
    }

    public final void showFrame(int position) {
        plusIconVisiblity(position);
        // Every case from 0 to 9 does the same thing. For an index outside that range, neither
        // this switch nor plusIconVisiblity does anything, so the previous frame stays on screen
        // with no icon.
        switch (position) {
            case 0:
                visiblityOfFramesportrait(position);
                break;
            case 1:
                visiblityOfFramesportrait(position);
                break;
            case 2:
                visiblityOfFramesportrait(position);
                break;
            case 3:
                visiblityOfFramesportrait(position);
                break;
            case 4:
                visiblityOfFramesportrait(position);
                break;
            case 5:
                visiblityOfFramesportrait(position);
                break;
            case 6:
                visiblityOfFramesportrait(position);
                break;
            case 7:
                visiblityOfFramesportrait(position);
                break;
            case 8:
                visiblityOfFramesportrait(position);
                break;
            case 9:
                visiblityOfFramesportrait(position);
                break;

        }
    }

    public final void hidePlusIcons() {
        findViewById(R.id.plus1).setVisibility(View.INVISIBLE);
        findViewById(R.id.plus2).setVisibility(View.INVISIBLE);
        findViewById(R.id.plus3).setVisibility(View.INVISIBLE);
        findViewById(R.id.plus4).setVisibility(View.INVISIBLE);
    }

    private void plusIconVisiblity(int position) {
        // Each frame shows exactly one of the four icons. For example, frame 1 uses plus4, while
        // frames 2, 3 and 6 share plus2.
        switch (position) {

            case 0:
                findViewById(R.id.plus1).setVisibility(View.VISIBLE);
                break;

            case 1:
                findViewById(R.id.plus4).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.plus2).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.plus2).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.plus3).setVisibility(View.VISIBLE);
                break;
            case 5:
                findViewById(R.id.plus1).setVisibility(View.VISIBLE);
                break;
            case 6:
                findViewById(R.id.plus2).setVisibility(View.VISIBLE);
                break;
            case 7:
                findViewById(R.id.plus4).setVisibility(View.VISIBLE);
                break;
            case 8:
                findViewById(R.id.plus4).setVisibility(View.VISIBLE);
                break;
            case 9:
                findViewById(R.id.plus4).setVisibility(View.VISIBLE);
                break;

        }
    }

    final void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.show();

        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo to one fixed file, UPF.jpg, in the external storage
                // root, so each capture overwrites the one before it.
                Uri fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "UPF.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Kept in a field because a capture started with EXTRA_OUTPUT may return no data.
                // loadCameraImage reads the location from here instead.
                cameraUri = fileUri;
                startActivityForResult(intent, IMAGE_CAPTURE);
            }
        });
        dialog.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 188 is the request code onActivityResult checks to send the picked image to
                // loadGalleryImage.
                startActivityForResult(intent, 188);
            }
        });

    }

    /**
     * Pairs with onSaveInstanceState. If the activity is recreated while the camera is open, the
     * new instance would otherwise have a null cameraUri when the capture returns.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        cameraUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save file url in bundle
        outState.putParcelable("file_uri", cameraUri);
    }

    /**
     * #Load Camera Images into the Project
     */
    private void loadCameraImage() throws IOException {
        String imagePath = getRealPathFromURI(cameraUri); //select image path from URI
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap b = BitmapFactory.decodeFile(imagePath, options);
        selectedBitmap = b;
        homeImage.setImageBitmap(b);
        AppHelper helper = new AppHelper();
        // Saves frameIndex, which the back and forward buttons may have moved since the grid tap,
        // so the next screen gets the frame shown now.
        helper.putInt(SelectFrame.this, frameIndex, "frames");
        // CROP_FROM_CAMERA is 3, the same code the gallery path passes to the helper.
        helper.openActivity(CROP_FROM_CAMERA, SelectFrame.this, MainActivity.class);

    }
    /*#Load Gallery Images into the Project
     */
    private void loadGalleryImage(Intent data) throws IOException {
        // The pick result's URI replaces cameraUri, so this URI is also what onSaveInstanceState
        // keeps from then on.
        cameraUri = data.getData();
        String imagePath = getRealPathFromURI(cameraUri); //select image path from URI
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap b = BitmapFactory.decodeFile(imagePath, options);
        selectedBitmap = b;
        // The view loads the picture from the URI itself, while selectedBitmap keeps the half-size
        // copy decoded above.
        homeImage.setImageURI(cameraUri);
        AppHelper helper = new AppHelper();
        helper.putInt(SelectFrame.this, frameIndex, "frames");
        helper.openActivity(3, SelectFrame.this, MainActivity.class);

    }

    //for getting real path from URI
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        // Queries all columns and reads the media store's DATA column from the first row as the
        // file path. When the resolver returns no cursor, the URI's own path is used instead.
        Cursor cursor = getContentResolver().query(contentURI, null,
                null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_CAPTURE) {

            // A cancelled capture loads nothing.
            if (resultCode == RESULT_OK) {
                try {
                    loadCameraImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        // Unlike the capture branch, the gallery branch checks only that a result Intent arrived,
        // not resultCode.
        if (requestCode == 188 && data != null) {
            {
                try {
                    loadGalleryImage(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppHelper helper = new AppHelper();
        // Hands 0 to the helper under "tab", the key SimpleTabsActivity reads to choose its
        // opening page; page 0 there is the Frames tab.
        helper.putInt(SelectFrame.this, 0, "tab");
        startActivity(new Intent(getApplicationContext(), SimpleTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

}
