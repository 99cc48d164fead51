/*
 * Stand-in for youth banner's click listener (com.youth.banner 1.4.x, not on Maven Central):
 * gets the number of the tapped image, 1 for the first.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
