package com.zenteria.android.tvonpc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zenteria.android.tvonpc.Player.BaseVideoPlayer;
import com.zenteria.android.tvonpc.callback.VideoPlaybackCallback;
import com.zenteria.android.tvonpc.model.StreamEntry;
import com.zenteria.android.videoplayer.GSYVideoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayer extends AppCompatActivity {
    BaseVideoPlayer videoPlayer;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoPlayer = findViewById(R.id.video_player);

        List<StreamEntry> list = (List<StreamEntry>) getIntent().getExtras().getSerializable("data");
        // The position is shared by every player, so a new screen starts from the first entry.
        videoPlayer.setPosition(0);
        Map<String, String> header = new HashMap<>();
        if (list.get(0).getUserAgent() != null) {
            header.put("User-Agent", list.get(0).getUserAgent());
        }
        videoPlayer.setUpFromList(list, false, null, header, getIntent().getExtras().getString("ChTitle"));
        videoPlayer.setStandardVideoAllCallBack(new VideoPlaybackCallback() {
            @Override
            public void onPlayError(String s, Object... objects) {
                Toast.makeText(getApplicationContext(), getString(R.string.PlayError), Toast.LENGTH_SHORT).show();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.instance().releaseMediaPlayer();
    }
}
