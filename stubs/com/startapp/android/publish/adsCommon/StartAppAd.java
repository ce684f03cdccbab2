// Stand-in for the StartApp ad SDK's StartAppAd: no ad is shown on back, so the caller goes on.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void onBackPressed(Context context) {
    }
}
