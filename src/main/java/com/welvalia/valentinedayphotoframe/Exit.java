/*
 * A confirmation screen for leaving the app. Yes ends this activity and those below it in the
 * task. No brings the running Page1 to the front, clearing the screens above it, and then closes
 * this one.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave the app: yes closes every screen of the task, no returns home.
 */
public class Exit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with SINGLE_TOP reuses the existing Page1 instead of creating
                // a new one, and removes everything above it.
                startActivity(new Intent(getApplicationContext(), Page1.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }
}
