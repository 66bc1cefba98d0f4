/*
 * Builds ViewPager pages for Wallpaper models, each showing a preview image and, when the model
 * has a preview video, a looping VideoView. instantiateItem records each page's VideoView in
 * videoViews under its position and destroyItem drops it, so the map holds only pages the pager
 * keeps. Once prepared, only the video at initPos keeps playing; the others are paused right after
 * starting.
 */
package com.bridera.deepxwallpaper.Adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;

import java.util.ArrayList;

public class AdapterWallpaperCarousel extends PagerAdapter {
    /**
     * An entry lives from instantiateItem until destroyItem for the same position.
     */
    public SparseArray<VideoView> videoViews;
    /**
     * Position whose video keeps playing after preparation; starts at 0 and can be set from
     * outside.
     */
    public int initPos;
    private LayoutInflater layoutInflater;

    private ArrayList<Wallpaper> models;
    private Context context;

    public AdapterWallpaperCarousel(Context context, ArrayList<Wallpaper> models) {
        this.initPos =0;
        this.models = models;
        this.context = context;
        this.videoViews = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as the key, so key and view must be equal.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.carousel_item, container, false);

        final ImageView imageView = view.findViewById(R.id.image);
        final VideoView videoView = view.findViewById(R.id.video);
        final ImageView locked = view.findViewById(R.id.locked);

        videoViews.put(position, videoView);

        Wallpaper m = models.get(position);
        if (Constant.NO_ADS || Constant.NO_LOCK || !m.isPremium) {
            locked.setVisibility(View.GONE);
        } else {
            locked.setVisibility(View.VISIBLE);
        }
        // The image shows first and the video stays hidden, so the placeholder or preview image is
        // what appears at once.
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        // Loads Image
        Glide.with(context).load(m.preview_image_video).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);

        // Loads Video

        if (m.preview_video.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // The VideoView becomes visible while the image is still shown; the image is hidden
            // only when the player reports it is prepared.
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(m.preview_video);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                    // Pages other than initPos are started and then paused at once.
                    if (position != initPos) {
                        mediaPlayer.pause();
                    }
                }
            });
        }


        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps videoViews in step with the pages the pager still holds.
        videoViews.remove(position);
        container.removeView((View) object);
    }

}
