/*
 * Shows the ten photo frames as a two-column grid and opens the frame editor for the frame that is
 * tapped. onCreateView inflates the layout, reads preferences, and attaches a banner and preloads
 * a full-screen ad through AppHelper. It then builds the list of frame drawables and hands it to
 * FrameAdapter. Each bound view holder gets a listener that passes the tapped position to the
 * helper under the key "frames" and opens SelectFrame, which reads that key back as its starting
 * frame.
 */
package com.welvalia.valentinedayphotoframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppHelper;

public final class OneFragment extends Fragment {

    RecyclerView.Adapter adapter;
    ArrayList<Integer> frameIds;
    AppHelper adHelper = new AppHelper();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private static final int IMAGE_CAPTURE = 208;
    private int festive;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_list_of_frames, container, false);
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Falls back to 0 when the key has never been written.
        festive = prefs.getInt("festive", 0);
        /*Install Ad*/
        LinearLayout Ad = rootView.findViewById(R.id.Ad);
        Ad.addView(adHelper.getBannerView(getActivity()));
        adHelper.loadFullScreenAd(getActivity());

        // Drawable ids in display order. A cell's index is the number passed on click, and
        // SelectFrame uses that same number to index its frameResIds, so both lists must keep the
        // same order.
        frameIds = new ArrayList<Integer>(
                Arrays.asList(
                        R.drawable.frame_1,
                        R.drawable.frame_2,
                        R.drawable.frame_3,
                        R.drawable.frame_4,
                        R.drawable.frame_5,
                        R.drawable.frame_6,
                        R.drawable.frame_7,
                        R.drawable.frame_8,
                        R.drawable.frame_9,
                        R.drawable.frame_10
                )
        );


        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes cannot change its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        // Two columns, so the ten frames fill five rows.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FrameAdapter(getContext(), frameIds);
        recyclerView.setAdapter(adapter);



        return rootView;
    }

    /**
     * Callback that a view holder forwards both plain and long clicks to; isLongClick tells them
     * apart.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    public final class FrameAdapter extends RecyclerView.Adapter
    {
        /**
         * Holds one cell's thumbnail and forwards its clicks to listener, which onBindViewHolder
         * must set before the cell can be clicked.
         */
        public final class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView thumbnail;
            ItemClickListener listener;

            public FrameViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_thumbnail);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            @Override
            public final void onClick(View view) {
                // getAdapterPosition gives the item's position at click time, not the position it
                // was bound with.
                listener.onClick(view, getAdapterPosition(), false);
            }

            @Override
            public final boolean onLongClick(View view) {
                listener.onClick(view, getAdapterPosition(), true);
                // Returning true consumes the long press, so no plain click is delivered after it.
                return true;
            }


        }

        Context context;

        ArrayList<Integer> frameIds;

        public FrameAdapter(Context context, ArrayList<Integer> frameIds)
        {
            this.context = context;
            this.frameIds = frameIds;
        }

        /**
         * Typed counterpart of the framework onCreateViewHolder below, which delegates here. The
         * cell is inflated without attaching it, so RecyclerView can add it itself.
         */
        private FrameViewHolder onCreateViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_one_cardview, parent, false);
            return new FrameViewHolder(itemView);
        }

        private void onBindViewHolder(FrameViewHolder holder, final int position) {
            holder.thumbnail.setImageResource(frameIds.get(position));
            // A new listener is created on every bind. It ignores the bound position and uses the
            // one the holder reports at click time, and it treats long and plain clicks alike.
            holder.listener = new ItemClickListener() {

                @Override
                public final void onClick(View view, int position, boolean isLongClick) {
                    // The helper receives the tapped index under "frames", and
                    // SelectFrame.onCreate asks the helper for the same key to pick its first
                    // frame.
                    adHelper.putInt(getActivity(), position, "frames");
                    adHelper.openActivity(3, getActivity(), SelectFrame.class);

                }
            };

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((FrameViewHolder) holder, position);
        }

        @Override
        public final int getItemCount() {
            // The count comes from SelectFrame's frameResIds, which has ten entries, while
            // onBindViewHolder reads from frameIds here. Both lists must therefore stay the same
            // length for every position to have a drawable.
            return new SelectFrame().frameResIds.length;
        }
    }


}
