/*
 * Lets the user place the photo from MainActivity.photoBitmap over a frame background, adjust its
 * opacity, recolour it, add text images and save the composition. The frame comes from a stored
 * "frames" index into frameIds. Colour effects are always computed from baseBitmap, so picking a
 * new one replaces the last instead of stacking. Text overlays arrive through
 * TextView_Tabs_Activity's static textBitmaps list and are mirrored in overlayViews, so undo
 * removes them in pairs. Save captures screenLayout as a bitmap, writes it twice to external
 * storage, registers both copies with MediaStore and then opens FrameWorkingActivityDisplyImage.
 */
package com.welvalia.valentinedayphotoframe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.TouchListener;

public class FrameWorkingActivity extends Activity {
    /**
     * There are ten frame drawables, and the stored "frames" value is used directly as the index,
     * so it must lie in 0..9.
     */
    public static Integer[] frameIds = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10
    };
    private static final int IMAGE_CAPTURE = 208;
    private static final int CROP_FROM_CAMERA = 3;
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    /**
     * Holds overlay views in the order they were added. Each one matches the textBitmaps entry
     * that was last when it was created, so undo shrinks both lists from the tail together.
     */
    List<ImageView> overlayViews = new ArrayList<>();
    private CropImageView mCropView;
    private GestureDetectorCompat mDetector;
    /**
     * This field is static. After a save it refers to the timestamped copy, because the second
     * write reassigns it.
     */
    public static File savedFile;
    private int save_flag = 0;
    private StartAppAd startAppAd = new StartAppAd(this);
    int frameIndex;
    /**
     * Holds the latest effect result, which is only displayed and never fed back into another
     * effect.
     */
    Bitmap filteredBitmap;
    SeekBar seek;
    int start;
    /**
     * Set to 0 while the opacity button has the seek bar hidden and 1 while it is shown; each
     * press of that button flips it.
     */
    int opacityState = 0;
    ImageView canvasView, backgroundView;
    HorizontalScrollView effectsScroll;
    /**
     * The unfiltered source for every effect, and the image the sixth effect button restores.
     */
    Bitmap baseBitmap;
    ImageButton effect1Button, effect2Button, effect3Button, effect4Button, effect5Button, effect6Button;
    TextView textButton;
    TextView previewText;
    FrameLayout frameLayout;
    RelativeLayout screenLayout, overlayLayout;
    /**
     * Copies the text into previewText after each edit; the other two callbacks do nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            FrameWorkingActivity.this.previewText.setText(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "106876398", "200405995", true);
        setContentView(R.layout.frame_working_activity_portrait);
        this.seek = this.findViewById(R.id.seekBar1);
        this.start = this.seek.getProgress();
        this.textButton = this.findViewById(R.id.TextView_txt);
        this.overlayLayout = this.findViewById(R.id.rrss);

        backgroundView = this.findViewById(R.id.inner_background_layout);

        AppHelper helper = new AppHelper();
        frameIndex = helper.getInt(FrameWorkingActivity.this, "frames");
        // frameIndex indexes frameIds with no bounds check, so the stored value decides which
        // drawable becomes the background.
        backgroundView.setBackgroundResource(frameIds[frameIndex]);
        frameLayout = this.findViewById(R.id.frame_picture);
        screenLayout = this.findViewById(R.id.hello_relative_screen);
        effectsScroll = this.findViewById(R.id.h1);
        effect1Button = this.findViewById(R.id.effect1);
        effect2Button = this.findViewById(R.id.effect2);
        effect3Button = this.findViewById(R.id.effect3);
        effect4Button = this.findViewById(R.id.effect4);
        effect5Button = this.findViewById(R.id.effect5);
        effect6Button = this.findViewById(R.id.effect6);
        // baseBitmap holds the same Bitmap object as MainActivity.photoBitmap, so both the first
        // display and every effect start from that photo.
        baseBitmap = MainActivity.photoBitmap;
        canvasView = this.findViewById(R.id.canvas_view);
        canvasView.setImageBitmap(MainActivity.photoBitmap);
        // Touches on the photo go to a TouchListener, the same listener type each text overlay
        // gets.
        canvasView.setOnTouchListener(new TouchListener());
        // Tapping anywhere on the screen layout hides the opacity seek bar.
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameWorkingActivity.this.hideOpacitySeekBar();
            }
        });

        this.findViewById(R.id.opacity).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The effects strip is hidden first so it and the seek bar are not shown together;
                // the effects button does the reverse.
                FrameWorkingActivity.this.effectsScroll.setVisibility(View.INVISIBLE);
                if (FrameWorkingActivity.this.opacityState == 0) {
                    FrameWorkingActivity.this.seek.setVisibility(View.VISIBLE);
                    FrameWorkingActivity.this.opacityState = 1;
                } else if (FrameWorkingActivity.this.opacityState == 1) {
                    FrameWorkingActivity.this.seek.setVisibility(View.INVISIBLE);
                    FrameWorkingActivity.this.opacityState = 0;
                }
            }
        });

        this.findViewById(R.id.effects).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FrameWorkingActivity.this.effectsScroll.setVisibility(View.VISIBLE);
                FrameWorkingActivity.this.seek.setVisibility(View.INVISIBLE);
                FrameWorkingActivity.this.save_flag = 0;
                // One sample drawable is recoloured with each effect's own parameters, so each
                // thumbnail previews exactly what its button applies to the photo.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.effect2);

                FrameWorkingActivity.this.effect1Button.setImageBitmap(applyColorEffect(bitmap, 5, 5, 6, 0));
                FrameWorkingActivity.this.effect2Button.setImageBitmap(applyColorEffect(bitmap, 5, 5, 0, 10));
                FrameWorkingActivity.this.effect3Button.setImageBitmap(applyColorEffect(bitmap, 5, 0, 10, 0));
                FrameWorkingActivity.this.effect4Button.setImageBitmap(applyColorEffect(bitmap, 15, 5, 0, 10));
                FrameWorkingActivity.this.effect5Button.setImageBitmap(applyColorEffect(bitmap, 5, 10, 0, 0));
                // Listeners are attached anew on every press of the effects button, replacing the
                // earlier ones, so the effect buttons only respond after the strip has been opened
                // once.
                FrameWorkingActivity.this.effect1Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses baseBitmap and not the image currently shown, so effects replace
                        // one another instead of compounding.
                        FrameWorkingActivity.this.filteredBitmap = applyColorEffect(baseBitmap, 5, 5, 6, 0);
                        FrameWorkingActivity.this.canvasView.setImageBitmap(FrameWorkingActivity.this.filteredBitmap);
                    }
                });
                FrameWorkingActivity.this.effect2Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrameWorkingActivity.this.filteredBitmap = applyColorEffect(baseBitmap, 5, 5, 0, 10);
                        FrameWorkingActivity.this.canvasView.setImageBitmap(FrameWorkingActivity.this.filteredBitmap);
                    }
                });
                FrameWorkingActivity.this.effect3Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrameWorkingActivity.this.filteredBitmap = applyColorEffect(baseBitmap, 5, 0, 10, 0);
                        FrameWorkingActivity.this.canvasView.setImageBitmap(FrameWorkingActivity.this.filteredBitmap);
                    }
                });
                FrameWorkingActivity.this.effect4Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrameWorkingActivity.this.filteredBitmap = applyColorEffect(baseBitmap, 15, 5, 0, 10);
                        FrameWorkingActivity.this.canvasView.setImageBitmap(FrameWorkingActivity.this.filteredBitmap);
                    }
                });
                FrameWorkingActivity.this.effect5Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrameWorkingActivity.this.filteredBitmap = applyColorEffect(baseBitmap, 5, 10, 0, 0);
                        FrameWorkingActivity.this.canvasView.setImageBitmap(FrameWorkingActivity.this.filteredBitmap);
                    }
                });
                // The sixth button gets no thumbnail here and shows the unfiltered photo;
                // filteredBitmap keeps its last value.
                FrameWorkingActivity.this.effect6Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrameWorkingActivity.this.canvasView.setImageBitmap(baseBitmap);
                    }
                });

            }
        });

        this.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FrameWorkingActivity activity = FrameWorkingActivity.this;
                activity.hideOpacitySeekBar();
                // The drawing cache renders screenLayout and everything drawn inside it into one
                // bitmap, which is the image both saved files get.
                activity.screenLayout.setDrawingCacheEnabled(true);
                // The copy is made before the cache is switched off, because disabling the cache
                // releases the cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(activity.screenLayout.getDrawingCache());
                activity.screenLayout.setDrawingCacheEnabled(false);
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/");
                if (!myDir.exists())
                    myDir.mkdir();
                // The first copy has a fixed name at the storage root and is overwritten by each
                // save; FrameWorkingActivityDisplyImage reads and shares this file.
                savedFile = new File(myDir, "valentine_frames.jpg");
                try {
                    OutputStream out = new FileOutputStream(savedFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    // A failed first write ends the save, so neither the second copy nor the
                    // display screen follows.
                    return;
                }
                try {
                    // Registers the file with MediaStore by path and timestamp; any exception here
                    // is swallowed and the save goes on.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, savedFile.getPath());
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, savedFile.lastModified());
                    activity.getApplication().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    activity.getApplication().getContentResolver()
                            .notifyChange(
                                    Uri.parse("file://" + savedFile.getPath()),
                                    null);
                } catch (Exception e) {
                }


                String root1 = Environment.getExternalStorageDirectory().toString();
                // The second copy goes into the valentine_frames folder under a millisecond
                // timestamp name, so saves accumulate there; DisplyImage lists this folder.
                File myDir1 = new File(root1 + "/valentine_frames");
                if (!myDir1.exists())
                    myDir1.mkdir();
                String fname1 = "Image" + System.currentTimeMillis() + ".jpg";
                savedFile = new File(myDir1, fname1);
                try {
                    OutputStream out1 = new FileOutputStream(savedFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out1);
                    out1.flush();
                    out1.close();
                    // The toast shows the timestamped copy's full path, since savedFile now points
                    // at it.
                    Toast.makeText(activity.getApplicationContext(), "saved" + savedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    Toast.makeText(activity.getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    ContentValues values1 = new ContentValues();
                    values1.put(MediaStore.Images.Media.DATA, savedFile.getPath());
                    values1.put(MediaStore.Images.ImageColumns.DATE_TAKEN, savedFile.lastModified());
                    activity.getApplication().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values1);
                    activity.getApplication().getContentResolver()
                            .notifyChange(
                                    Uri.parse("file://" + savedFile.getPath()),
                                    null);
                } catch (Exception e1) {
                }
                AppHelper helper = new AppHelper();
                // This is reached only when both writes succeeded; MediaStore failures do not
                // block it.
                helper.openActivity(2, FrameWorkingActivity.this, FrameWorkingActivityDisplyImage.class);
            }
        });

        this.findViewById(R.id.undo_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FrameWorkingActivity activity = FrameWorkingActivity.this;
                // The guard checks overlayViews alone; the textBitmaps removal below relies on
                // that list holding an entry for each overlay.
                if (activity.overlayViews.size() > 0) {
                    int last = activity.overlayViews.size() - 1;
                    ImageView temp = activity.overlayViews.get(last);
                    // The view is hidden with GONE and dropped from the list, but it remains a
                    // child of overlayLayout.
                    temp.setVisibility(View.GONE);
                    activity.overlayViews.remove(last);
                    TextView_Tabs_Activity.textBitmaps.remove(TextView_Tabs_Activity.textBitmaps.size() - 1);
                }
            }
        });

        this.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FrameWorkingActivity.this.getApplicationContext(), TextView_Tabs_Activity.class);
                // Uses request code 1, but onActivityResult does not check the request code and
                // reacts to result code 2 alone.
                FrameWorkingActivity.this.startActivityForResult(intent, 1);
            }
        });

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            @TargetApi(16)
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Progress goes straight to setImageAlpha, which takes 0 (transparent) to 255
                // (opaque), so the seek bar's maximum limits how opaque the photo can get;
                // progress 128 gives about half opacity.
                FrameWorkingActivity.this.canvasView.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Returns a new bitmap with the same size and config in which each pixel is turned grey by
     * luminance weights, then tinted by adding level times each channel's depth. Each channel is
     * clamped at 255 and alpha is kept. It makes one getPixel and one setPixel call per pixel, so
     * cost grows with width times height.
     */
    public static Bitmap applyColorEffect(Bitmap sampleBitmap, int level, double redDepth, double greenDepth, double blueDepth) {
        int redValue, greenValue, blueValue, grayLevel;
        int color, alphaLevel;
        int width = sampleBitmap.getWidth();
        int height = sampleBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, sampleBitmap.getConfig());

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                color = sampleBitmap.getPixel(x, y);
                alphaLevel = Color.alpha(color);
                redValue = Color.red(color);
                greenValue = Color.green(color);
                blueValue = Color.blue(color);

                // The weights sum to 1.0, so grey stays within the 0..255 channel range; for (200,
                // 100, 50) it is 60 + 59 + 5.5 = 124.5, truncated to 124.
                grayLevel = (int) (0.3 * redValue + 0.59 * greenValue + 0.11 * blueValue);
                // Continuing that pixel with level 15 and depths 5, 0, 10, red becomes 124 + 75 =
                // 199, green stays 124, and blue becomes 124 + 150 = 274, clamped to 255. Only an
                // upper clamp exists, because every call here passes a non-negative level and
                // non-negative depths, so values never fall below the grey level.
                redValue = (int) (grayLevel + level * redDepth);
                if (redValue > 255) {
                    redValue = 255;
                }
                greenValue = (int) (grayLevel + level * greenDepth);
                if (greenValue > 255) {
                    greenValue = 255;
                }
                blueValue = (int) (grayLevel + level * blueDepth);
                if (blueValue > 255) {
                    blueValue = 255;
                }
                bitmap.setPixel(x, y, Color.argb(alphaLevel, redValue, greenValue, blueValue));
            }
        }
        return bitmap;
    }

    /**
     * Used by both the screen-tap handler and the save handler.
     */
    public final void hideOpacitySeekBar() {
        this.seek.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from TextView_Tabs_Activity comes with a bitmap appended to textBitmaps,
        // and the newest entry becomes an overlay.
        if (resultCode == 2) {
            if (TextView_Tabs_Activity.textBitmaps.size() > 0) {
                int last = TextView_Tabs_Activity.textBitmaps.size() - 1;
                ImageView temp = new ImageView(FrameWorkingActivity.this);
                RelativeLayout.LayoutParams tempLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tempLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                temp.setLayoutParams(tempLayoutParams);
                temp.setMaxHeight(50);
                temp.setMaxWidth(50);
                temp.setImageBitmap(TextView_Tabs_Activity.textBitmaps.get(last));
                // Adding the view to both overlayLayout and overlayViews lets undo find it later,
                // and it gets the same touch handling as the photo.
                FrameWorkingActivity.this.overlayLayout.addView(temp);
                FrameWorkingActivity.this.overlayViews.add(temp);
                temp.setOnTouchListener(new TouchListener());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then starts SelectFrame, clearing anything above an existing
        // instance.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), SelectFrame.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(in);
    }


}
