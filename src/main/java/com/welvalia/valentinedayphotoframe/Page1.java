/*
 * A home screen with three buttons. Two of them store the tab index in preferences and then open
 * SimpleTabsActivity, which reads it, so the write has to come before the start. Every screen is
 * opened for result with request code 1.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import unnamed.AppHelper;

/**
 * Home screen: opens the Frames tab, the My Creation tab or the preview screen.
 */
public class Page1 extends Activity {
    AppHelper helper = new AppHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page1);

        // The stored "tab" is the index SimpleTabsActivity opens on: 0 Frames, 1 My Creation.
        findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes at once, so the value is in place before the tabs screen reads
                // it.
                helper.putInt(Page1.this, 0, "tab");
                helper.openActivity(1, Page1.this, SimpleTabsActivity.class);
            }
        });
        findViewById(R.id.my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.putInt(Page1.this, 1, "tab");
                helper.openActivity(1, Page1.this, SimpleTabsActivity.class);
            }
        });
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview without changing the stored tab.
                helper.openActivity(1, Page1.this, PreviewScreen.class);
            }
        });
    }
}
