// Stand-in for the AMap location SDK: there is no positioning hardware here,
// so a run sets the fix in mockFix. startLocation delivers it (error code 0) on the main looper,
// once or every interval ms until stopLocation; without a fix the listener gets error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** The fix the device reports; null means no fix can be had. */
    public static AMapLocation mockFix;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(currentFix());
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation fix = mockFix;
        if (fix == null) {
            fix = new AMapLocation("lbs");
            fix.setErrorCode(12);
            fix.setErrorInfo("缺少定位权限或无可用定位");
        }
        return fix;
    }
}
