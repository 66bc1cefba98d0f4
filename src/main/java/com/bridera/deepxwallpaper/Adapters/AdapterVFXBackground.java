/*
 * Lists wallpaper backgrounds as selectable thumbnails, tracking one selected row in selectedPos.
 * A tap rebinds the previously selected row and the tapped one, so only the tapped row carries the
 * selected state, then reports the wallpaper to the listener. unlock and unselect let the caller
 * clear the selection and rebind a chosen row afterwards.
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
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;

import java.util.ArrayList;

public class AdapterVFXBackground extends RecyclerView.Adapter<AdapterVFXBackground.MyViewHolder> {
    public String request = null;
    public int page;
    private Context context;
    /**
     * When true, no row shows the lock badge, whatever the wallpaper's own premium flag.
     */
    private boolean isPremium;
    private ArrayList<Wallpaper> wallpapers;
    /**
     * Adapter position of the selected row, or -1 when nothing is selected.
     */
    private int selectedPos = -1;

    private OnItemClickListener mOnItemClickListener;

    public AdapterVFXBackground(Context context, ArrayList<Wallpaper> wallpapers, boolean isPremium) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.isPremium = isPremium;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper obj, int position);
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
        // Selection is shown only through the item view's selected state, so the drawables of the
        // row layout decide how it looks.
        holder.itemView.setSelected(selectedPos == position);
        final Wallpaper wallpaper = wallpapers.get(position);

        if(!isPremium && wallpaper.isPremium) holder.locked.setVisibility(View.VISIBLE); else holder.locked.setVisibility(View.GONE);

        Glide.with(context)
                .load(wallpaper.preview_image_small)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds the old row first so it loses its selected state, then the new one.
                // Tapping the row that is already selected keeps it selected and calls the
                // listener again.
                notifyItemChanged(selectedPos);
                selectedPos = position;
                notifyItemChanged(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, wallpaper, position);
                }
            }
        });
    }

    /**
     * Clears the selection and marks the wallpaper at position as not premium in the list, so its
     * lock badge goes on rebind; a different row that was selected is not rebound here.
     */
    public void unlock(int position) {
        selectedPos = -1;
        wallpapers.get(position).isPremium = false;
        notifyItemChanged(position);
    }
    /**
     * Only the given row is rebound, so the caller should pass the selected position, or that row
     * keeps its selected look until it is next bound.
     */
    public void unselect(int position) {
        selectedPos = -1;
        notifyItemChanged(position);
    }

    public void setItems(ArrayList<Wallpaper> wallpapers){
        this.wallpapers = wallpapers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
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
}
