package com.zenteria.android.videoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenteria.android.tvonpc.R;
import com.zenteria.android.videoplayer.GSYImageCover;
import com.zenteria.android.videoplayer.GSYVideoManager;
import com.zenteria.android.videoplayer.listener.StandardVideoAllCallBack;

import java.io.File;
import java.util.Map;

/**
 * Player view: the video on a TextureView sized like the cover above it, a start/pause button, the
 * title and the elapsed time. The controls hide a few seconds after they are shown.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        GSYVideoManager.PlayerListener, View.OnClickListener {

    private static final int DISMISS_CONTROL_VIEW_TIMER = 2500;
    private static final int PROGRESS_TIMER = 1000;

    protected TextureView mTextureView;
    protected GSYImageCover mCoverImageView;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mBottomContainer;
    protected Button mStartButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected int mRotate;
    protected boolean mCache;
    protected File mCachePath;
    protected Object[] mObjects;
    protected String mUrl;
    protected Map<String, String> mMapHeadData;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    private Handler mHandler;

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            hideAllWidget();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mediaPlayer = GSYVideoManager.instance().getMediaPlayer();
            if (mediaPlayer != null) {
                mCurrentTimeTextView.setText(DateUtils.formatElapsedTime(mediaPlayer.getCurrentPosition() / 1000));
            }
            mHandler.postDelayed(this, PROGRESS_TIMER);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.video_player;
    }

    protected void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mCoverImageView = findViewById(R.id.thumb);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = findViewById(R.id.title);
        mCurrentTimeTextView = findViewById(R.id.current);

        // The video gets the size that the cover's rules give for the same space and rotation.
        mTextureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                mCoverImageView.forceLayout();
                mCoverImageView.measure(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(mCoverImageView.getMeasuredWidth(), mCoverImageView.getMeasuredHeight());
            }
        };
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureViewContainer.setOnClickListener(this);
        mStartButton.setOnClickListener(this);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, Object... objects) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mObjects = objects;
        if (objects != null && objects.length > 0 && objects[0] != null) {
            mTitleTextView.setText(objects[0].toString());
        }
        return true;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        mStandardVideoAllCallBack = standardVideoAllCallBack;
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().prepare(getContext(), mUrl, mMapHeadData, this);
    }

    /**
     * Pauses playback and keeps its last frame on the cover.
     */
    public void onVideoPause() {
        MediaPlayer mediaPlayer = GSYVideoManager.instance().getMediaPlayer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        cancelProgressTimer();
        mCoverImageView.setImageBitmap(mTextureView.getBitmap());
        mCoverImageView.setVisibility(VISIBLE);
        mStartButton.setText(R.string.Play);
    }

    public void showUI() {
        mBottomContainer.setVisibility(VISIBLE);
    }

    public void hideAllWidget() {
        mBottomContainer.setVisibility(INVISIBLE);
    }

    public void startDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlTask);
        mHandler.postDelayed(dismissControlTask, DISMISS_CONTROL_VIEW_TIMER);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTask);
    }

    @Override
    public void onClick(View v) {
        if (v == mTextureViewContainer) {
            showUI();
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickBlank(mUrl, mObjects);
            }
            return;
        }
        MediaPlayer mediaPlayer = GSYVideoManager.instance().getMediaPlayer();
        if (mediaPlayer == null) {
            startPlayLogic();
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickStartIcon(mUrl, mObjects);
            }
        } else if (mediaPlayer.isPlaying()) {
            onVideoPause();
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickStop(mUrl, mObjects);
            }
        } else {
            mediaPlayer.start();
            onPlaying();
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickResume(mUrl, mObjects);
            }
        }
    }

    private void onPlaying() {
        mCoverImageView.setVisibility(INVISIBLE);
        mStartButton.setText(R.string.Pause);
        cancelProgressTimer();
        mHandler.post(progressTask);
        startDismissControlViewTimer();
    }

    @Override
    public void onPrepared() {
        onPlaying();
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPrepared(mUrl, mObjects);
        }
    }

    @Override
    public void onAutoCompletion() {
        cancelProgressTimer();
        mStartButton.setText(R.string.Play);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onAutoComplete(mUrl, mObjects);
        }
    }

    @Override
    public void onError(int what, int extra) {
        cancelProgressTimer();
        mStartButton.setText(R.string.Play);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPlayError(mUrl, mObjects);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        mTextureView.requestLayout();
        mCoverImageView.requestLayout();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        GSYVideoManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GSYVideoManager.instance().setDisplay(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
