/*
 * Shows a full-screen splash image for three seconds, then opens Page1 and closes itself, ignoring
 * back presses meanwhile.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.splash);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(iv);

        //show the splash for 3 seconds, then open Page1
        Thread splashthread = new Thread() {
            // The wait runs on its own thread so the UI thread stays free to draw the splash.
            public void run() {
                try {
                    sleep(3000);
                    startActivity(new Intent(getApplicationContext(), Page1.class));
                } catch (Exception e) {
                } finally {
                    // finish runs even if the sleep is interrupted; in that case Page1 is not
                    // started.
                    finish();
                }
            }
        };
        splashthread.start();
    }

    @Override
    public void onBackPressed() {
        //back presses are ignored while the splash is shown
    }

}
