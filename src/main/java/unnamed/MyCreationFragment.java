/*
 * Shows the saved creations as a two-column grid of thumbnails under a banner, and opens
 * DisplyImage for the one that is tapped. The file array is read once in onCreateView and the
 * adapter indexes into it, so a grid position is an index into that array. Files saved later
 * appear only after the view is created again.
 */
package unnamed;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvalia.valentinedayphotoframe.DisplyImage;
import com.welvalia.valentinedayphotoframe.R;

import java.io.File;

/**
 * The "My Creation" tab: the images saved in valentine_frames, in the order that listFiles()
 * gives, which is the order DisplyImage indexes with "POS".
 */
public final class MyCreationFragment extends Fragment {
    AppHelper adHelper = new AppHelper();
    /**
     * Set in onCreateView before the adapter is attached, and never null after that.
     */
    File[] files;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_list_of_frames, container, false);
        LinearLayout Ad = rootView.findViewById(R.id.Ad);
        Ad.addView(adHelper.getBannerView(getActivity()));

        // listFiles() returns null when the folder is missing or cannot be read; an empty array
        // then gives an empty grid instead of a crash in getItemCount.
        files = new File(Environment.getExternalStorageDirectory(), "valentine_frames").listFiles();
        if (files == null) {
            files = new File[0];
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new CreationAdapter());
        return rootView;
    }

    final class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_one_cardview, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
            };
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DisplyImage.class);
                    // The position is read when the item is clicked, not when it is bound, so a
                    // recycled holder sends its current position.
                    intent.putExtra("POS", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Thumbnails only, so a quarter of each side is enough.
            options.inSampleSize = 4;
            ImageView thumbnail = holder.itemView.findViewById(R.id.img_thumbnail);
            // decodeFile returns null for a file it cannot decode, which leaves that thumbnail
            // empty.
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath(), options));
        }

        @Override
        public int getItemCount() {
            return files.length;
        }
    }
}
