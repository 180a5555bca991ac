/*
 * Shows two preview images that the user steps through by swiping, and sends the user to Exit on
 * back. position indexes imageIDs and is kept in step with the ImageSwitcher, so each accepted
 * swipe moves both and then sets the matching background on imageView.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import unnamed.AppHelper;

public class PreviewScreen extends Activity {
    ImageSwitcher imageSwitcher;
    ImageView imageView;
    AppHelper adHelper = new AppHelper();
    private static int[] imageIDs ={R.drawable.preview1, R.drawable.preview2};
    private int position = 0;
    /**
     * Highest valid index, which is 1 for the two previews.
     */
    private int totalimg=imageIDs.length-1;
    float touchStartX;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID",true);
        setContentView(R.layout.previews);
        imageSwitcher  = findViewById(R.id.imageSwitcher);
        imageView = findViewById(R.id.imageView1);
        imageView.setBackgroundResource(imageIDs[position]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = motionEvent.getX();

                // A release at or to the right of the press counts as a backward swipe, so a tap
                // with no horizontal movement also tries to move back. Pressing at x=300 and
                // releasing at x=120 takes the other branch, to the next image.
                if (touchStartX <= currentX) {
                    //Previous or Swipe Left to Right
                    if (position>0) {
                        imageSwitcher.showPrevious();
                        --position;
                        imageView.setBackgroundResource(imageIDs[position]);
                    }else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //Next or Swipe Right to Left
                    if (position<totalimg) {
                        imageSwitcher.showNext();
                        ++position;
                        imageView.setBackgroundResource(imageIDs[position]);
                    }else {
                        Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Reports the event as unhandled; the swipe has already been acted on above.
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP together with SINGLE_TOP reuses an Exit instance already in the task and
        // closes the activities above it, instead of stacking a new copy.
        startActivity(new Intent(getApplicationContext(), Exit.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

}
