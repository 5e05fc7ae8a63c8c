// Stand-in for the ad library's banner AdView: an empty view. The ad service is not rebuilt: no ad
// ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: none ever loads. */
    public void loadAd(AdRequest request) {
    }
}
