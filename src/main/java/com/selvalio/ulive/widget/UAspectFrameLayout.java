/*
 * Frame layout that sizes itself to a target width-to-height ratio. setAspectRatio adjusts the
 * ratio to the device orientation and requests a layout when the ratio changes. onMeasure then
 * replaces the parent's specs with exact sizes and hands them to FrameLayout: the given size in
 * ORIGIN mode, or a screen-filling size in FULL mode. Until a ratio is set, aspectRatio stays -1
 * and measuring passes through unchanged.
 */
package com.selvalio.ulive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selvalio.ulive.common.Logger;
import com.selvalio.ulive.common.util.DeviceUtils;

/**
 * A view container for preview.
 */
public class UAspectFrameLayout extends FrameLayout {

    public enum Mode {
        FULL, ORIGIN,
    }

    /**
     * -1 means unset; onMeasure adjusts only when this is positive.
     */
    private float aspectRatio = -1.0F;
    private Mode showMode = Mode.FULL;

    public UAspectFrameLayout(Context context) {
        super(context);
    }

    public UAspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(Mode mode) {
        showMode = mode;
    }

    /**
     * Zero is accepted; negative values throw.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }

        Logger.d("UAspectFrameLayout", "lifecycle->AspectFrameLayout->setAspectRatio->isLandspace = " + DeviceUtils.isLandspace(getContext()) + ", aspectRatio = "+aspectRatio);
        // Inverts the ratio so it is at least 1 in landscape and at most 1 in portrait; e.g.
        // 0.5625 in landscape becomes about 1.778, and 1.778 in portrait becomes 0.5625.
        if (DeviceUtils.isLandspace(getContext()) && (aspectRatio < 1.0F)) {
            aspectRatio = 1.0F / aspectRatio;
        }

        if (!DeviceUtils.isLandspace(getContext()) && (aspectRatio > 1.0F)) {
            aspectRatio = 1.0F / aspectRatio;
        }

        Logger.d("UAspectFrameLayout", "onSurfaceChanged Setting aspect ratio to " + aspectRatio + " (was " + this.aspectRatio + ")");

        // Exact float comparison, so setting the same ratio twice does not trigger another layout.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w = 0;
        int h = 0;

        Logger.d("UAspectFrameLayout",
                "onMeasure target=" + aspectRatio + " width=[" + MeasureSpec.toString(widthMeasureSpec)
                        + "] height=[" + MeasureSpec.toString(heightMeasureSpec) + "]");
        float screenWidth = DeviceUtils.getScreenWidth(getContext());
        float screenHeight = DeviceUtils.getScreenHeight(getContext());

        Logger.d("UAspectFrameLayout", "lifecycle->UAspectFrameLayout->onMeasure: " + screenWidth + "x" + screenHeight);
        if (aspectRatio > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            // Padding is removed so the ratio check uses the content area.
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            // Relative gap between the target ratio and the current content ratio; e.g. a target
            // of 0.5625 with a 1080x1440 area (0.75) gives 0.5625 / 0.75 - 1 = -0.25, far beyond
            // the 1% tolerance.
            double aspectDiff = aspectRatio / ((double) initialWidth / (double) initialHeight) - 1;

            // only re-measure when the ratio is noticeably off
            if (!(Math.abs(aspectDiff) < 0.01)) {
                w = initialWidth;
                h = initialHeight;

                // ORIGIN keeps the parent's size with padding added back and only forces it to
                // EXACTLY.
                if (showMode == Mode.ORIGIN){
                    // ==> 原始尺寸显示
                    w = initialWidth += horizontalPadding;
                    h = initialHeight += verticalPadding;

                    Logger.d("UAspectFrameLayout",
                            "lifecycle->UAspectFrameLayout->onMeasure->new mSize = " + w + "x" + h + " + padding " + horizontalPadding + "x" + verticalPadding);
                }else if (showMode == Mode.FULL){
                    // ==> 全屏拉伸显示
                    h = (int) screenHeight;
                    // FULL starts from the screen height and derives the width. If that width is
                    // narrower than the screen, the width becomes the screen width and the height
                    // is derived from it, so both dimensions reach at least the screen size. On a
                    // 1080x1920 screen, ratio 0.5 gives 960 < 1080 and ends at 1080x2160, while
                    // ratio 0.75 gives 1440x1920. No padding is added in this mode.
                    w = (int) (h * aspectRatio);

                    if (w < screenWidth){
                        w = (int)screenWidth;
                        if (aspectRatio != 0){
                            h = (int)(screenWidth / aspectRatio);
                        }
                    }

                    Logger.d("UAspectFrameLayout",
                            "lifecycle->UAspectFrameLayout->onMeasure->new mSize = " + w + "x" + h + ", aspect = "+((float)w / (float) h)+", target = "+aspectRatio);
                }

                // Both specs become EXACTLY, so FrameLayout measures at this size even when it is
                // larger than the parent's.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
