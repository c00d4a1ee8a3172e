package com.zenteria.android.videoplayer.utils;

/**
 * The show type shared by every player: 0 default, 1 16:9, 2 4:3, 4 full view.
 */
public class GSYVideoType {

    private static int showType = 0;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
