// Stand-in for the ylh ad SDK (not served anywhere reachable): only the members YouLiangHuiAD calls; see README.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    static String appId;

    private GDTAdSdk() {}

    public static void init(Context context, String id) {
        // Only keeps the id; the real SDK sets itself up here.
        appId = id;
    }
}
