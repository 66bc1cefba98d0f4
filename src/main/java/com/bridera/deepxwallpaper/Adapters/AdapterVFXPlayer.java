/*
 * Lists player thumbnails with toggle selection: one player at a time can be selected, and tapping
 * it again clears it. Binding shows the selected state, a cancel icon on the selected row and a
 * lock badge on premium players when the adapter's isPremium is false. Taps update selectedPos,
 * set the player's isEmpty flag to false on selection and true on clearing, and hand the player to
 * the listener.
 */
package com.bridera.deepxwallpaper.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridera.deepxwallpaper.Models.Player;
import com.bridera.deepxwallpaper.R;

import java.util.ArrayList;

public class AdapterVFXPlayer extends RecyclerView.Adapter<AdapterVFXPlayer.MyViewHolder> {
    public String request = null;
    public int page;
    private Context context;
    /**
     * When true, no row shows the lock badge, whatever the player's own premium flag.
     */
    private boolean isPremium;
    private ArrayList<Player> players;
    /**
     * Position of the selected row, or -1 when none is.
     */
    private int selectedPos = -1;

    private OnItemClickListener mOnItemClickListener;

    public AdapterVFXPlayer(Context context, ArrayList<Player> players, boolean isPremium) {
        this.context = context;
        this.players = players;
        this.isPremium = isPremium;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Player obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vfxparticle, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Selected state and the cancel icon both follow selectedPos, so they always mark the same
        // row after a rebind.
        holder.itemView.setSelected(selectedPos == position);
        final Player player = players.get(position);

        if(!isPremium && player.isPremium) holder.locked.setVisibility(View.VISIBLE); else holder.locked.setVisibility(View.GONE);

        if(selectedPos == position) holder.cancel.setVisibility(View.VISIBLE); else holder.cancel.setVisibility(View.GONE);

        Glide.with(context)
                .load(player.preview_image_small)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: with row 2 selected, a tap on row 4 rebinds row 2 here, then selects 4
                // and sends isEmpty false; a tap on row 2 instead sets selectedPos to -1 and sends
                // isEmpty true.
                notifyItemChanged(selectedPos);
                if(selectedPos != position) {
                    selectedPos = position;
                    notifyItemChanged(selectedPos);
                    if (mOnItemClickListener != null) {
                        // isEmpty is written only when a listener is set, on the same Player
                        // object the listener receives.
                        player.isEmpty = false;
                        mOnItemClickListener.onItemClick(v, player, position);
                    }
                } else {
                    selectedPos = -1;
                    notifyItemChanged(selectedPos);
                    if (mOnItemClickListener != null) {
                        player.isEmpty = true;
                        mOnItemClickListener.onItemClick(v, player, position);
                    }
                }
            }
        });
    }

    /**
     * Clears the selection and drops the premium flag on the stored player, then rebinds that row
     * so its lock badge and cancel icon are drawn again.
     */
    public void unlock(int position) {
        selectedPos = -1;
        players.get(position).isPremium = false;
        notifyItemChanged(position);
    }

    /**
     * Only the given row is rebound, so the caller should pass the selected position, or that row
     * keeps its cancel icon until it is next bound.
     */
    public void unselect(int position) {
        selectedPos = -1;
        notifyItemChanged(position);
    }

    /**
     * Replaces the list and rebinds all rows; selectedPos is kept, so it then points into the new
     * list.
     */
    public void setItems(ArrayList<Player> players){
        this.players = players;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView locked;
        private ImageView cancel;

        MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            locked = view.findViewById(R.id.locked);
            cancel = view.findViewById(R.id.cancel);
        }
    }
}
