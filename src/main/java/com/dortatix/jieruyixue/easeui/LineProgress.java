/*
 * Draws a horizontal bar whose filled part is one child view, sized to the container width times
 * progress over the maximum. The child's width is written into its layout params during measuring,
 * on the first draw, and whenever progress or the maximum changes. setMaxProgress clamps the
 * current progress and reapplies it through setProgress.
 */
package com.dortatix.jieruyixue.easeui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class LineProgress extends LinearLayout {

    private Context mContext;

    private View mLineView;
    private int mColor = Color.GREEN;
    /**
     * Only values of 1 or more are accepted later, so the divisions by this field never divide by
     * zero.
     */
    private int mMaxProgress = 100;
    private int mProgress = 0;

    /**
     * Lets onDraw resize the child only once, on the first draw.
     */
    private boolean isDraw = false;

    public LineProgress(Context context) {
        this(context, null);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mLineView = new View(mContext);
        mLineView.setBackgroundColor(mColor);
        // The bar starts at zero width, so it is empty until progress sizes it, and it fills the
        // container's height.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        mLineView.setLayoutParams(lp);

        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mLineView);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDraw){
            isDraw = true;
            LayoutParams lp = (LayoutParams) mLineView.getLayoutParams();
            // Multiplying before dividing keeps integer precision: width 300, progress 40, max 100
            // gives 120 pixels.
            lp.width = getWidth() * mProgress / mMaxProgress;
            mLineView.setLayoutParams(lp);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 线宽按本次测量的宽度算：布局之前设的进度、改变大小之后都对
        ((LayoutParams) mLineView.getLayoutParams()).width = MeasureSpec.getSize(widthMeasureSpec) * mProgress / mMaxProgress;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {
        // Values outside 0 to the maximum leave the stored progress unchanged.
        if (progress >= 0 && progress <= mMaxProgress) {
            mProgress = progress;
            LayoutParams lp = (LayoutParams) mLineView.getLayoutParams();
            // getWidth() is 0 before layout, so this gives 0 until onMeasure recomputes it from
            // the measured width.
            lp.width = getWidth() * mProgress / mMaxProgress;
            Log.e("setProgress", progress + " : " + lp.width);
            mLineView.setLayoutParams(lp);
        } else
            new Exception("呵呵");
    }

    public void setMaxProgress(int maxProgress) {
        Log.e("setMaxProgress", mProgress + " : maxProgress = " + maxProgress);
        if (maxProgress < 1)
            new Exception("呵呵");
        else {
            mMaxProgress = maxProgress;
            // Example: progress 80 with a new maximum of 50 becomes 50.
            if (mProgress > maxProgress)
                mProgress = mMaxProgress;
            // Reapplies the progress so the child width matches the new ratio.
            setProgress(mProgress);
        }
    }

    public void setColor(int color) {
        mColor = color;
        mLineView.setBackgroundColor(mColor);
    }

}
