/*
 * Stand-in for NiceVideoPlayer's controller (com.xiao.nicevideoplayer, not on Maven Central):
 * the poster image, the title and a play button over the player; play starts the player
 * (see NiceVideoPlayer) and uncovers it.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NiceVideoPlayerController extends FrameLayout {

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mPlay;
    private NiceVideoPlayer mPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setBackgroundColor(Color.BLACK);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mPlay = new TextView(context);
        mPlay.setText("\u25B6");
        mPlay.setTextSize(40);
        mPlay.setTextColor(Color.WHITE);
        addView(mPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mImage.setVisibility(GONE);
                    mPlay.setVisibility(GONE);
                    mPlayer.start();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    void setPlayer(NiceVideoPlayer player) {
        mPlayer = player;
    }

    void reset() {
        mImage.setVisibility(VISIBLE);
        mPlay.setVisibility(VISIBLE);
    }
}
