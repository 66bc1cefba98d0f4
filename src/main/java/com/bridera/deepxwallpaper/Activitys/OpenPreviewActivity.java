/*
 * Preview screen for a Wallpaper passed as the "wallpaper" extra. Glide always loads its image,
 * and when preview_video is non-empty a video view is shown, started and set to loop. Pressing
 * back sets Constant.SHOW_BACK_ADS before the screen closes.
 */
package com.bridera.deepxwallpaper.Activitys;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;

/**
 * Shows the wallpaper it is given: its image, and its video where it has one. Leaving it with
 * back asks the screen below for the back ad.
 */
public class OpenPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Wallpaper wallpaper = (Wallpaper) getIntent().getSerializableExtra("wallpaper");

        ImageView image = findViewById(R.id.image);
        Glide.with(this).load(wallpaper.preview_image_video).placeholder(R.drawable.placeholder).into(image);

        // Wallpaper reads preview_video with optString, so it is "" when the API leaves it out,
        // and the video view then stays hidden.
        if (!wallpaper.preview_video.isEmpty()) {
            VideoView video = findViewById(R.id.video);
            video.setVisibility(View.VISIBLE);
            video.setVideoPath(wallpaper.preview_video);
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Looping is set here because the MediaPlayer only becomes available once the
                    // VideoView reports it prepared.
                    mediaPlayer.setLooping(true);
                }
            });
            video.start();
        }
    }

    @Override
    public void onBackPressed() {
        Constant.SHOW_BACK_ADS = true;
        super.onBackPressed();
    }
}
