/*
 * A text entry screen. The EditText is copied into previewText as the user types, and Done renders
 * previewText into an ARGB_8888 bitmap. The static textBitmaps list is how the bitmap reaches the
 * caller, which looks for it after result code 2. This screen only ever adds to the list and never
 * removes from it.
 */
package com.welvalia.valentinedayphotoframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns typed text into a bitmap for the editor: each one is appended to textBitmaps and the
 * screen finishes with result code 2.
 */
public class TextView_Tabs_Activity extends Activity {
    /**
     * Shared across screens and instances. The caller removes entries from it, as the undo test
     * shows.
     */
    public static List<Bitmap> textBitmaps = new ArrayList<>();
    EditText editText;
    TextView previewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity);
        editText = findViewById(R.id.edit_text);
        previewText = findViewById(R.id.preview_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the final text matters, so the other two callbacks are left empty.
                previewText.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks previewText, which mirrors the field, so an empty field shows a toast and
                // leaves the screen open with no result set.
                if (previewText.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Measured afresh, so the bitmap fits the text even before the next layout pass.
                previewText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                previewText.layout(0, 0, previewText.getMeasuredWidth(), previewText.getMeasuredHeight());
                // Sized from the layout just done, so the bitmap is exactly as large as the
                // measured text.
                Bitmap bitmap = Bitmap.createBitmap(previewText.getWidth(), previewText.getHeight(), Bitmap.Config.ARGB_8888);
                previewText.draw(new Canvas(bitmap));
                textBitmaps.add(bitmap);
                // Result code 2 tells the caller that a new bitmap was added to textBitmaps.
                setResult(2);
                finish();
            }
        });
    }
}
