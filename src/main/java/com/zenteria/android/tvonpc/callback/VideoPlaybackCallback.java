/*
 * Empty implementation of every StandardVideoAllCallBack method: each receives a string and extra
 * objects and ignores them, so a subclass overrides only the playback, fullscreen, touch-seek and
 * click events it needs.
 */
package com.zenteria.android.tvonpc.callback;

import com.zenteria.android.videoplayer.listener.StandardVideoAllCallBack;

/**
 * Passing an instance as it stands gives a listener that reacts to no event.
 */
public class VideoPlaybackCallback implements StandardVideoAllCallBack {
    @Override
    public void onPrepared(String s, Object... objects) {

    }

    @Override
    public void onAutoComplete(String s, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {

    }

    /**
     * Playback errors reach here and go no further unless a subclass overrides this.
     */
    @Override
    public void onPlayError(String s, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {

    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {

    }
}
