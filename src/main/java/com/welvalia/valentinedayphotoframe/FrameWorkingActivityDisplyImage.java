/*
 * Shows the composition the editor saved under a fixed name at the storage root, with a share
 * button and a home button. Share sends that same file from disk. Home runs the back path, which
 * finishes this screen and starts Page1. The banner and full-screen ad are set up only when
 * AdSettings reports ads enabled.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import java.io.File;

import unnamed.AdSettings;
import unnamed.AppHelper;

public class FrameWorkingActivityDisplyImage extends Activity {
    File photoFile;
    Bitmap photo;
    ImageView imageView;
    private int page = 0;
    private int delay = 5000;
    private ImageView[] dots;
    private int dotsCount;
    AppHelper adHelper;
    public FrameWorkingActivityDisplyImage() {
        this.adHelper = new AppHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "106876398", "200405995", true);
        setContentView(R.layout.frame_working_activity_display_image_landscape);

        // This is the same path as the editor's first, fixed-name copy, so it always shows the
        // most recent save.
        photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "valentine_frames.jpg");
        photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        if (AdSettings.getInstance(FrameWorkingActivityDisplyImage.this).isEnabled()) {
            LinearLayout li = findViewById(R.id.Ad);
            li.addView(adHelper.getBannerView(this));
            adHelper.loadFullScreenAd(this);
        }
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(photo);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // Shares the file on disk and not the decoded bitmap, so the JPEG the editor wrote
                // is sent unchanged.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/", "valentine_frames.jpg")));
                share.putExtra(Intent.EXTRA_TEXT, "This image is editing using ..\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());

                try {
                    startActivity(Intent.createChooser(share, "Share via"));
                } catch (android.content.ActivityNotFoundException ea) {
                    Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Home reuses the back path, so both buttons end on Page1 with CLEAR_TOP and
                // SINGLE_TOP.
                FrameWorkingActivityDisplyImage.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), Page1.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(in);
    }

}
