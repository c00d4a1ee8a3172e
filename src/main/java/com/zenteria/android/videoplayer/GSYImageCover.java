/*
 * Preview image that measures itself to the current video's size, read from GSYVideoManager, so it
 * lines up with the video. onMeasure first fits the video aspect into the measure specs, then
 * resizes for 90° or 270° rotation, then applies the global show type: 1 forces 16:9, 2 forces 4:3
 * and 4 fills the space. originW and originH hold the first measured space and act as bounds in
 * the rotated fill case.
 */
package com.zenteria.android.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenteria.android.videoplayer.utils.GSYVideoType;

/**
 * 第一帧预览图片，可根据自己需求重新写自己的cover
 */
@SuppressLint("AppCompatCustomView")
public class GSYImageCover extends ImageView {

    /**
     * 原始的尺寸
     */
    private int originW;
    /**
     * Recaptured on any measure while either origin value is still 0.
     */
    private int originH;

    private boolean fullView;

    public GSYImageCover(Context context) {
        super(context);
    }

    public GSYImageCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYImageCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When either video dimension is 0 or less the aspect fit below is skipped and the default
        // sizes stand.
        int vWidth = GSYVideoManager.instance().getCurrentVideoWidth();
        int vHeight = GSYVideoManager.instance().getCurrentVideoHeight();

        int width = getDefaultSize(vWidth, widthMeasureSpec);
        int height = getDefaultSize(vHeight, heightMeasureSpec);

        // Space offered before aspect fitting, kept as the bound for the rotated and fill
        // adjustments.
        int tempW = getDefaultSize(vWidth, widthMeasureSpec);
        int tempH = getDefaultSize(vHeight, heightMeasureSpec);

        if (originW == 0 || originH == 0) {
            originW = tempW;
            originH = tempH;
        }

        if ((vWidth > 0 && vHeight > 0)) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int hightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY
                    && hightSpecMode == View.MeasureSpec.EXACTLY) {
                // Both sides fixed: shrink one side to keep the video ratio; a 1920×1080 space
                // with 640×480 video gives 1440×1080.
                if (vWidth * height < width * vHeight) {
                    width = height * vWidth / vHeight;
                } else if (vWidth * height > width * vHeight) {
                    height = width * vHeight / vWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Height follows the width's ratio unless that would exceed an AT_MOST bound.
                int scaledHeight = width * vHeight / vWidth;
                if (hightSpecMode != View.MeasureSpec.AT_MOST
                        || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (hightSpecMode == View.MeasureSpec.EXACTLY) {
                int scaledWidth = height * vWidth / vHeight;
                if (widthSpecMode != View.MeasureSpec.AT_MOST
                        || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // Neither side fixed: use the video's own size, scaled down to fit any AT_MOST
                // bound.
                int scaledWidth;
                if (hightSpecMode == View.MeasureSpec.AT_MOST
                        && vHeight > height) {
                    scaledWidth = height * vWidth / vHeight;
                } else {
                    scaledWidth = vWidth;
                    height = vHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST
                        && scaledWidth > width) {
                    height = width * vHeight / vWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }

        /**
         * 是否旋转了90或270
         */
        boolean swapRotate = getRotation() != 0
                && getRotation() % 90 == 0
                && (Math.abs(getRotation()) != 180);


        /**
         * 旋转了90或270，调整宽高；防止按比例缩放或全屏时，高宽有一边填不满屏幕
         */
        if (swapRotate) {
            // On a turned view the span that ends up across the screen is bounded by tempW: in a
            // 1080×1920 space a 1080×608 fit becomes 1918×1080.
            if ((tempW < tempH) ? (width <= height) : (width > height)) {
                height = (int) ((float) height * tempW / width);
                width = tempW;
            } else {
                width = (int) ((float) width * tempW / height);
                height = tempW;
            }

            // Then the long side is capped at tempH; both branches scale height by the same factor
            // tempH / old width.
            if (width > height) {
                if (originH < originW) {
                    if (width > tempH) {
                        float temp = width;
                        width = tempH;
                        height = (int) (height * (width / temp));
                    }
                } else {
                    if (width > tempH) {
                        float temp = width;
                        width = tempH;
                        height = (int) (height / (temp / width));
                    }
                }
            } else {
                if (height > tempW) {
                    float temp = height;
                    height = tempW;
                    width = (int) (width * (height / temp));
                }
            }
        }
        //通过比例缩放video
        if (GSYVideoType.getShowType() == 1) {
            // Show type 1 forces 16:9 on the shorter side: 1440×1080 becomes 1440×810.
            if (height > width) {
                width = height * 9 / 16;
            } else {
                height = width * 9 / 16;
            }

        } else if (GSYVideoType.getShowType() == 2) {
            // Show type 2 forces 4:3: 1440×1080 stays 1440×1080, and 1920×1080 becomes 1920×1440.
            if (height > width) {
                width = height * 3 / 4;
            } else {
                height = width * 3 / 4;
            }
        }
        fullView = GSYVideoType.getShowType() == 4;


        /**
         * 全屏时，通过重新调整height、width来调整比例
         */
        if (fullView) {
            //如果旋转了90或270，调整宽高，防止全屏时，高宽有一边填不满屏幕
            if (swapRotate && getRotation() != 0) {
                // Turned and filling: grow until one side reaches originW or originH, keeping the
                // ratio, so no edge of the screen is left empty.
                if (width > height) {
                    if (height < originW) {
                        float temp = height;
                        height = originW;
                        width = (int) (width * (originW / temp));
                    } else if (width < originH) {
                        float temp = width;
                        width = originH;
                        height = (int) (height * (originH / temp));
                    }
                } else {
                    if (width < originH) {
                        float temp = width;
                        width = originH;
                        height = (int) (height * (originH / temp));
                    } else if (height < originW) {
                        float temp = height;
                        height = originW;
                        width = (int) (width * (originW / temp));
                    }
                }
            } else {
                // Not turned: scale so one side matches the space and the other overflows; in a
                // 1920×1080 space 1440×1080 becomes 1920×1440.
                if ((height > width) ? (width >= tempW) : (height < tempH)) {
                    width = (int) (width * ((float) tempH / height));
                    height = tempH;
                } else {
                    height = (int) (height * ((float) tempW / width));
                    width = tempW;
                }
            }
        }

        setMeasuredDimension(width, height);
    }


}
