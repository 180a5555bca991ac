/*
 * The crop step: shows SelectFrame.selectedBitmap in a CropImageView and, when crop is tapped,
 * keeps the cropped part in the static photoBitmap before opening FrameWorkingActivity. The static
 * field is how the bitmap reaches the editor, so it has to be set before that screen starts.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import unnamed.AppHelper;

/**
 * The crop step: the photo chosen in SelectFrame is cropped and handed to FrameWorkingActivity.
 */
public class MainActivity extends Activity {
    /**
     * The cropped photo that FrameWorkingActivity shows over the frame.
     */
    public static Bitmap photoBitmap;
    CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        cropView = findViewById(R.id.crop_view);
        cropView.setImageBitmap(SelectFrame.selectedBitmap);

        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoBitmap = cropView.getCroppedBitmap();
                // Opened for result with request code 4, after photoBitmap is set.
                new AppHelper().openActivity(4, MainActivity.this, FrameWorkingActivity.class);
            }
        });
    }
}
