/*
 * Feeds a RecyclerView grid from a mixed list in which AdView objects sit between Player items.
 * getItemViewType marks each AdView as type 1, onCreateViewHolder inflates the ad or player layout
 * for that type, and onBindViewHolder either moves the AdView into its card or loads the player's
 * list preview with Glide. Tapping a player opens CarouselPlayerActivity with a window of nearby
 * players, the tapped index within that window and the page field. setItems swaps in a whole new
 * list and rebinds every row.
 */
package com.bridera.deepxwallpaper.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.bridera.deepxwallpaper.Activitys.CarouselPlayerActivity;
import com.bridera.deepxwallpaper.Models.Player;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;

import java.util.ArrayList;

public class AdapterPlayer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String request = null;
    /**
     * Passed unchanged to CarouselPlayerActivity as the "page" extra on each tap.
     */
    public int page;
    private Context context;
    /**
     * Mixed list of AdView and Player objects, indexed by adapter position; setItems replaces the
     * reference it holds.
     */
    private ArrayList<Object> players;
    private OnItemClickListener mOnItemClickListener;

    public AdapterPlayer(Context context, ArrayList<Object> players) {
        this.context = context;
        this.players = players;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Type 1 comes from getItemViewType for AdView items; every other value gets the player
        // layout.
        if (viewType ==1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ads, parent, false);
            return new AdViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_player, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (players.get(position) instanceof AdView) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            AdView adView = (AdView) players.get(position);
            ViewGroup adCardView = (ViewGroup) adHolder.itemView;
            // A recycled ad card may still hold the AdView of an earlier position, so it is
            // emptied first.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // An Android View can have only one parent, and addView throws if the AdView is still
            // attached to a card it was shown in before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            adCardView.addView(adView);
        } else {
            final Player player = (Player) players.get(position);
            MyViewHolder playerHolder = (MyViewHolder) holder;

            // The lock badge shows only for premium players while both Constant.NO_ADS and
            // Constant.NO_LOCK are false.
            if (!Constant.NO_ADS && !Constant.NO_LOCK && player.isPremium)
                playerHolder.locked.setVisibility(View.VISIBLE);
            else
                playerHolder.locked.setVisibility(View.GONE);


            Glide.with(context)
                    .load(player.preview_image_list)
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(playerHolder.image);

            playerHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CarouselPlayerActivity.class);
                    // Builds a window of at most 20 items before and 39 after the tapped one. For
                    // position 50 in a list of 100, start is 30, end is 90 and pos becomes 20.
                    // Position 10 keeps start 0 and pos 10, and near the bottom end is cut to the
                    // list size.
                    int pos = position;
                    int end = pos + 40;
                    if(end >= players.size()) {
                        end = players.size();
                    }
                    int start = 0;
                    if(pos > 20) {
                        start = pos - 20;
                        pos = 20;
                    }

                    // The window is copied without its AdView items, which cannot go in the Intent
                    // and are no Players; POSITION drops by the ads before the clicked one.
                    ArrayList<Object> newPlayers = new ArrayList<>();
                    // With position 50 and AdViews at indices 35 and 60, both ads are left out but
                    // only the one at 35 counts, so pos ends at 19.
                    for (int j = start; j < end; j++) {
                        if (!(players.get(j) instanceof AdView)) newPlayers.add(players.get(j));
                        else if (j < position) pos--;
                    }
                    intent.putExtra("POSITION", pos);
                    intent.putExtra("array", newPlayers);
                    intent.putExtra("page", page);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Replaces the list and rebinds all rows, so view types are worked out again for the new
     * positions of the ads.
     */
    public void setItems(ArrayList<Object> players){
        this.players = players;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (players.get(position) instanceof AdView) {
            return 1;
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Player obj, int pos);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView locked;

        MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            locked = view.findViewById(R.id.locked);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }
}
