/*
 * Extends the standard video player view with its own layout, three control buttons and an
 * interstitial ad that reloads itself after each close. The scale button cycles a global show type
 * that the cover view also reads; the rotate button turns the video and cover in 90° steps; the
 * size button opens a list for switching streams. The stream list and current index are static, so
 * every instance shares them, and setUpFromList plays whichever entry the index points at.
 * Switching pauses and releases the shared media player, shows the ad if one is ready, then after
 * 500 ms sets up and starts the chosen stream.
 */
package com.zenteria.android.tvonpc.Player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenteria.android.tvonpc.R;
import com.zenteria.android.tvonpc.model.StreamEntry;
import com.zenteria.android.tvonpc.dialog.SwitchVideoDialog;
import com.zenteria.android.videoplayer.GSYVideoManager;
import com.zenteria.android.videoplayer.utils.GSYVideoType;
import com.zenteria.android.videoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoPlayer extends StandardGSYVideoPlayer
{

    ImageView scaleButton, switchSizeButton, rotateButton;
    /**
     * Ranges over 0 to 3, advancing one step per scale click and wrapping; modes map to show types
     * 0→0, 1→1, 2→2 and 3→4.
     */
    int scaleMode = 0;
    /**
     * Static, so the list and index set through one player are what every other instance plays and
     * switches from.
     */
    static List<StreamEntry> videos = new ArrayList<>();
    static int position;
    static InterstitialAd interstitialAd;



    /**
     * Called once at init and again after every close, so a fresh ad is loading before the next
     * stream switch.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Needs the layout inflated by super.init, since the three buttons are looked up by id.
     */
    private void bindControls() {
        scaleButton = findViewById(R.id.moreScale);
        switchSizeButton = findViewById(R.id.switchSize);
        rotateButton = findViewById(R.id.change_rotate);
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch updates the icon and the global show type before the null check, so
                // without a texture view the new mode still applies at the next layout.
                if (scaleMode == 0)
                {
                    scaleMode = 1;
                    scaleButton.setImageResource(R.drawable.ic_surface_16_9);
                    GSYVideoType.setShowType(1);
                    if (mTextureView == null) {return;}
                    mTextureView.requestLayout();
                } else if (scaleMode == 1)
                {
                    scaleMode = 2;
                    scaleButton.setImageResource(R.drawable.ic_surface_4_3);
                    GSYVideoType.setShowType(2);
                    if (mTextureView == null) {return;}
                    mTextureView.requestLayout();
                } else if (scaleMode == 2)
                {
                    scaleMode = 3;
                    scaleButton.setImageResource(R.drawable.ic_surface_fill);
                    GSYVideoType.setShowType(4);
                    if (mTextureView == null) {return;}
                    mTextureView.requestLayout();
                } else if (scaleMode == 3)
                {
                    scaleMode = 0;
                    scaleButton.setImageResource(R.drawable.ic_surface_best);
                    GSYVideoType.setShowType(0);
                    if (mTextureView == null) {return;}
                    mTextureView.requestLayout();
                }
            }
        });
        switchSizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRotate is the base angle: with mRotate 0, clicks give 90, 180, 270 and then
                // reset to 0 instead of going on to 360.
                if (mTextureView.getRotation() - mRotate == 270f)
                {
                    mTextureView.setRotation(mRotate);
                    mTextureView.requestLayout();
                    mCoverImageView.setRotation(mRotate);
                    mCoverImageView.requestLayout();
                }
                else
                {
                    mTextureView.setRotation(mTextureView.getRotation() + 90f);
                    mTextureView.requestLayout();
                    mCoverImageView.setRotation(mCoverImageView.getRotation() + 90f);
                    mCoverImageView.requestLayout();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player;
    }

    public BaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);

    }

    public BaseVideoPlayer(Context context) {
        super(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad object is static, so each newly initialised player replaces the one created by
     * earlier instances.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        bindControls();
    }

    @Override
    public void showUI() {
        super.showUI();
        // Starts the auto-hide timer 5 s after the controls appear, on the thread that called
        // showUI.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startDismissControlViewTimer();
            }
        }, 5000);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        BaseVideoPlayer.position = position;
    }

    /**
     * The list must be non-empty and the static position within it, or get throws
     * IndexOutOfBoundsException; no User-Agent header is added here, unlike in a switch.
     */
    public boolean setUpFromList(List<StreamEntry> vids, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, Object... objects) {
        videos = vids;
        return setUp(videos.get(position).getUrl(), cacheWithPlay, cachePath, mapHeadData, objects);
    }

    public void showSwitchDialog() {
        SwitchVideoDialog switchVideoDialog = new SwitchVideoDialog(getContext());
        switchVideoDialog.showList(videos, position, new SwitchVideoDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int itemPosition) {
                // With no current media player the selection is dropped, though the dialog has
                // already closed.
                if (GSYVideoManager.instance().getMediaPlayer() != null) {
                    final String url = videos.get(itemPosition).getUrl();
                    final Map<String, String> header = new HashMap<>();

                    if (videos.get(itemPosition).getUserAgent() != null) {
                        header.put("User-Agent", videos.get(itemPosition).getUserAgent());
                    }
                    // Stops and releases the old stream and clears its controls before the ad
                    // covers the screen.
                    onVideoPause();
                    GSYVideoManager.instance().releaseMediaPlayer();
                    cancelProgressTimer();
                    hideAllWidget();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    // The new stream is set up 500 ms later with the cache settings and objects
                    // from the last setUp; timers and widgets are cleared again after it starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUp(url, mCache, mCachePath, header, mObjects);
                            startPlayLogic();
                            cancelProgressTimer();
                            hideAllWidget();
                        }
                    }, 500);
                    // Updated at once, before the delayed setup runs, so the list shows the new
                    // entry in red even while it is still loading.
                    position = itemPosition;
                }
            }
        });
        switchVideoDialog.show();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
    }
}
