/*
 * Shows one image from the "valentine_frames" folder on external storage, picked by the "POS"
 * intent extra as an index into that folder's listing, and offers share and delete. Share
 * re-encodes whatever bitmap is on screen into a temporary JPEG and hands it to a chooser. Delete
 * removes the listed file and returns to SimpleTabsActivity. Delete and back both store a "tab"
 * value through AppHelper before starting SimpleTabsActivity: 1 after a delete and 0 after back.
 */
package com.welvalia.valentinedayphotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppHelper;

public class DisplyImage extends Activity {
    String[] paths;
    File[] files;
    int currentIndex;
    FileOutputStream outputStream;
    AppHelper adHelper;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    File framesDir;
    Bitmap bitmap;
    int position;
    ImageView imageView;
    ImageButton shareButton;
    ImageButton deleteButton;

    public DisplyImage() {
        this.adHelper = new AppHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "106876398", "200405995", true);
        this.setContentView(R.layout.display_image_vertical);
        this.prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        LinearLayout li = this.findViewById(R.id.Ad);
        li.addView(adHelper.getBannerView(this));
        adHelper.showFullScreenAd(this);
        // This is the same folder the editor writes its timestamped copies into, so the listing
        // here holds those saves.
        this.framesDir = new File(Environment.getExternalStorageDirectory(), "valentine_frames");
        shareButton = this.findViewById(R.id.text_share1);
        this.deleteButton = this.findViewById(R.id.text_delete);
        Intent in = this.getIntent();
        // Starts as the launcher icon, so the share button has a bitmap to send when the folder
        // cannot be listed; a successful decode below replaces it.
        this.bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // "POS" defaults to 0 and is used directly as an index into the listFiles() result, so it
        // must be below the number of files listed.
        this.position = in.getIntExtra("POS", 0);
        this.imageView = this.findViewById(R.id.image1);
        // listFiles() gives null when the folder is missing or cannot be listed.
        this.files = this.framesDir.listFiles();
        if (this.files != null) {
            // Only the entry at position is filled, and currentIndex is set to the same index, so
            // delete reaches exactly this path.
            this.paths = new String[this.files.length];
            this.currentIndex = position;
            this.paths[position] = this.files[position].getAbsolutePath();
            this.bitmap = BitmapFactory.decodeFile(this.paths[position]);
            if (this.bitmap != null) {
                this.imageView.setImageBitmap(this.bitmap);
            } else {
                // When the file fails to decode, the icon goes on the view's background and no
                // image is set.
                this.imageView.setBackgroundResource(R.mipmap.ic_launcher);
            }
        }
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SdCardPath")
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 re-encodes the bitmap on screen instead of copying the original
                // file's bytes.
                DisplyImage.this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The fixed name at the storage root means each share overwrites the previous
                // temporary file.
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
                try {
                    // createNewFile returns false when the file already exists; the stream opened
                    // next truncates it either way.
                    f.createNewFile();
                    DisplyImage.this.outputStream = new FileOutputStream(f);
                    DisplyImage.this.outputStream.write(bytes.toByteArray());
                    DisplyImage.this.outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DisplyImage.this.getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                    // Stops here so the chooser never opens without the written file.
                    return;
                }
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                share.putExtra(Intent.EXTRA_TEXT, "This image is editing using ..\n https://play.google.com/store/apps/details?id=" + DisplyImage.this.getApplicationContext().getPackageName());
                try {
                    DisplyImage.this.startActivity(Intent.createChooser(share, "Share via"));
                } catch (ActivityNotFoundException ea) {
                    Toast.makeText(DisplyImage.this.getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing was listed, so there is no file to delete.
                if (DisplyImage.this.paths == null) {
                    return;
                }
                new File(DisplyImage.this.paths[DisplyImage.this.currentIndex]).delete();
                Toast.makeText(DisplyImage.this.getApplicationContext(), "File Deleted", Toast.LENGTH_LONG).show();
                AppHelper helper = new AppHelper();
                // Stores 1 under "tab" before leaving, while back stores 0, so the stored value
                // differs by which way this screen was left.
                helper.putInt(DisplyImage.this, 1, "tab");
                // CLEAR_TOP finishes anything above an existing SimpleTabsActivity in the task,
                // and NO_HISTORY keeps the started instance out of history once the user leaves
                // it.
                Intent in = new Intent(DisplyImage.this.getApplicationContext(), SimpleTabsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                DisplyImage.this.startActivity(in);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first; SimpleTabsActivity is then started
        // explicitly with CLEAR_TOP and SINGLE_TOP.
        super.onBackPressed();
        AppHelper helper = new AppHelper();
        helper.putInt(DisplyImage.this, 0, "tab");
        Intent intent = new Intent(getApplicationContext(), SimpleTabsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
