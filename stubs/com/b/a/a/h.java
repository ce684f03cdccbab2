// Stand-in for com.b.a.a.h of an unserved, obfuscated ad library: hands out the ad handle that
// UserInterface keeps. No network, no ad.
package com.b.a.a;

import android.content.Context;

import com.b.a.k;

public class h {
    public static k a(Context context) {
        return new k();
    }
}
