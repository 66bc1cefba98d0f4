/*
 * Feeds a RecyclerView from one list that mixes AdView objects with Wallpaper models, choosing the
 * row type by each entry's class. getItemViewType marks AdView entries as 1, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts both entry and holder on the same test,
 * so the three must stay in step. Wallpaper rows read and write favorite state through the
 * DBHelper from getInstance. A tap on the image starts either a carousel over a window of the list
 * or a single-wallpaper preview.
 */
package com.bridera.deepxwallpaper.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.bridera.deepxwallpaper.Activitys.CarouselWallpaperActivity;
import com.bridera.deepxwallpaper.Activitys.MyApplication;
import com.bridera.deepxwallpaper.Activitys.OpenPreviewActivity;
import com.bridera.deepxwallpaper.Config;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;
import com.bridera.deepxwallpaper.Utils.DBHelper;

import java.util.ArrayList;

public class AdapterWallpaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sent unchanged as the "page" extra when the carousel is opened.
     */
    public int page;
    public String request = null;
    protected DBHelper dbHelper;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds both AdView and Wallpaper objects and is the caller's list itself, so outside changes
     * need a notify call, as setItems makes.
     */
    private ArrayList<Object> wallpapers;
    private Context context;

    public AdapterWallpaper(Context context, ArrayList<Object> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        dbHelper = DBHelper.getInstance(context);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from getItemViewType for AdView entries; any other type gets the
        // wallpaper layout.
        if (viewType == 1) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ads, parent, false);
            return new AdViewHolder(adView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallpaper, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        if (wallpapers.get(position) instanceof AdView) {

            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            AdView adView = (AdView) wallpapers.get(position);
            ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
            // A recycled ad card may still hold the AdView of an earlier position, so it is
            // emptied first.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A View can have only one parent and addView throws if it already has one, so the
            // AdView is detached from the card that showed it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);

        } else {

            // initialize data
            final Wallpaper m = (Wallpaper) wallpapers.get(position);
            final MyViewHolder holder = (MyViewHolder) viewHolder;

            // display locked premium wallpapers
            if (Constant.NO_ADS || Constant.NO_LOCK || !m.isPremium) {
                holder.locked.setVisibility(View.GONE);
            } else {
                holder.locked.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(m.preview_image_list).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.image);
            holder.info.setText(m.likes);

            // favorite wallpaper
            if (dbHelper.isFavorite(m.uuid)) {
                holder.favorites.setImageResource(R.drawable.ic_baseline_favorite);
            } else {
                holder.favorites.setImageResource(R.drawable.ic_baseline_favorite_border);
            }

            // open preview
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.API_APP_WP_CAROUSEL.equals("1")) {
                        // Carousel window: up to 40 entries from the tapped one on and up to 20
                        // before it. With 100 entries and a tap at 50, limit becomes 90, offset 30
                        // and mPos 20, the tap's index in the window before ads are removed.
                        int limit = 40;
                        Intent intent = new Intent(context, CarouselWallpaperActivity.class);
                        int extratop = 20;
                        int mPos = position;
                        // Near the end the window stops at the list size; a tap at 70 of 100 gives
                        // 100 rather than 110.
                        if (mPos + limit < wallpapers.size()) {
                            limit = mPos + limit;
                        } else {
                            limit = wallpapers.size();
                        }
                        int offset = 0;
                        // At positions up to 20 the window starts at 0 and mPos stays the list
                        // position.
                        if (mPos > extratop) {
                            offset = mPos - extratop;
                            mPos = extratop;
                        }
                        // The window is copied without its ad rows, which cannot go in an extra
                        // and are no wallpapers; POSITION drops by the ad rows before the tap.
                        ArrayList<Object> items = new ArrayList<>();
                        // In the example, ads at 35 and 45 both lie before 50, so mPos ends at 18
                        // and items[18] is still the tapped wallpaper.
                        for (int j = offset; j < limit; j++) {
                            if (!(wallpapers.get(j) instanceof AdView)) items.add(wallpapers.get(j));
                            else if (j < position) mPos--;
                        }
                        intent.putExtra("POSITION", mPos);
                        intent.putExtra("array", items);
                        intent.putExtra("page", page);
                        intent.putExtra("request", request);
                        context.startActivity(intent);
                    } else {
                        // Without the carousel setting only the tapped Wallpaper is passed, as the
                        // "wallpaper" extra.
                        Intent intent = new Intent(context, OpenPreviewActivity.class);
                        intent.putExtra("wallpaper", m);
                        context.startActivity(intent);
                    }
                }
            });

            // toggles favorites
            holder.favorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon follows a fresh isFavorite read after the toggle; the like vote
                    // below is sent on every click, whether the wallpaper was added to or removed
                    // from favorites.
                    dbHelper.toggleFavorite(m.uuid);
                    if (dbHelper.isFavorite(m.uuid)) {
                        holder.favorites.setImageResource(R.drawable.ic_baseline_favorite);
                    } else {
                        holder.favorites.setImageResource(R.drawable.ic_baseline_favorite_border);
                    }

                    // Likes wallpaper
                    MyApplication.getInstance().sendVoteRequest(Constant.URL_API_VOTE_LIKE, m.uuid,"background");
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(ArrayList<Object> wallpapers) {
        this.wallpapers = wallpapers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return wallpapers.get(position) instanceof AdView ? 1 : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper obj, int pos);
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the four child views once per inflated row so binding does no findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView locked;
        private TextView info;
        private ImageView favorites;

        MyViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            locked = v.findViewById(R.id.locked);
            info = v.findViewById(R.id.info);
            favorites = v.findViewById(R.id.favorites);
        }
    }
}
