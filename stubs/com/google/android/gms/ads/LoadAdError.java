// Stand-in for the Google Mobile Ads SDK's load error (not served here).
package com.google.android.gms.ads;

public class LoadAdError {
}
