// Stand-in for the ad library's AdRequest and its Builder. The ad service is not rebuilt: no ad
// ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
