// Stand-in for the ad library's ad request under its short name (c_2). The ad service is not
// rebuilt: no ad ever loads.
package com.google.android.gms.ads;

public class c_2 {
}
