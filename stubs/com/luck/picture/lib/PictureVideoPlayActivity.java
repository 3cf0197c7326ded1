package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Small working replacement for the picture selector's video preview: plays the file of its
 * "videoPath" extra with the phone's video view.
 */
public class PictureVideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setVideoPath(getIntent().getStringExtra("videoPath"));
        video.start();
    }
}
