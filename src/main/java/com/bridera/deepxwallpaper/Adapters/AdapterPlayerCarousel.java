/*
 * Supplies ViewPager pages for a list of Player models, each page showing a preview image and,
 * when the model has a preview video, a looping VideoView over it. instantiateItem builds a page
 * and records its VideoView in videoViews under the page position, and destroyItem removes that
 * entry, so videoViews holds only the pages the pager currently keeps. initPos decides which page
 * keeps playing once its video is prepared.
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

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridera.deepxwallpaper.Models.Player;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;

import java.util.ArrayList;

public class AdapterPlayerCarousel extends PagerAdapter {
    /**
     * Page index whose video keeps playing after preparing; it is read in each onPrepared
     * callback, so it must be set before the videos finish preparing.
     */
    public int initPos = 0;
    /**
     * Keyed by page position so the owner can play or pause the VideoView of a given page.
     */
    public SparseArray<VideoView> videoViews;

    private LayoutInflater layoutInflater;
    private Context context;

    private ArrayList<Player> models;

    public AdapterPlayerCarousel(Context context, ArrayList<Player> models) {
        this.models = models;
        this.context = context;
        videoViews = new SparseArray<>();
    }
    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, so comparing
        // the view with the object is enough.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.carousel_item, container, false);

        final ImageView imageView = view.findViewById(R.id.image);
        final VideoView videoView = view.findViewById(R.id.video);
        ImageView locked = view.findViewById(R.id.locked);

        videoViews.put(position, videoView);

        Player model = models.get(position);

        if(!Constant.NO_ADS && !Constant.NO_LOCK && model.isPremium)
            locked.setVisibility(View.VISIBLE);
        else
            locked.setVisibility(View.GONE);

        // Each page starts with the image shown and the video hidden; the image stays visible when
        // the model has no preview video.
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        Glide.with(context)
                .load(model.preview_image_video)
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);


        if(model.preview_video.isEmpty()){
            imageView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(model.preview_video);
            // Once prepared, the video takes the image's place, loops and is started; every page
            // except initPos is paused straight away, so only that page keeps playing.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    mp.setLooping(true);
                    mp.start();
                    if(position != initPos)
                        mp.pause();
                }
            });

        }


        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry keeps videoViews from handing out VideoViews of pages the pager has
        // already removed.
        videoViews.remove(position);
        container.removeView((View)object);
    }

}
