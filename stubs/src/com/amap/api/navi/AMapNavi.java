/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNavi), the navigation engine.
 * calculateDriveRoute builds a path through the requested points in order (from -> way points ->
 * to), its length from the coordinates (haversine) and its time at an assumed 60 km/h, and posts
 * the result to the listeners on the main looper. Guidance callbacks (onNaviInfoUpdate,
 * onLocationChange, ...) come from whoever plays the engine in a run.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {

    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    /** Error codes of onCalculateRouteFailure. */
    public static final int ERROR_STARTPOINT = 3;
    public static final int ERROR_ENDPOINT = 6;

    private static final double EARTH_RADIUS = 6371008.8;
    private static final double ASSUMED_SPEED = 60 / 3.6;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private AMapNaviPath naviPath;
    private int pathId;

    private AMapNavi(Context context) {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Flags of the route preferences (avoid congestion, avoid highway, avoid cost, prefer highway, several routes). */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty()) {
            postFailure(ERROR_STARTPOINT);
            return false;
        }
        if (to == null || to.isEmpty()) {
            postFailure(ERROR_ENDPOINT);
            return false;
        }
        List<NaviLatLng> coords = new ArrayList<>();
        List<NaviLatLng> ways = wayPoints == null ? new ArrayList<NaviLatLng>() : wayPoints;
        coords.add(from.get(0));
        coords.addAll(ways);
        coords.add(to.get(to.size() - 1));
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            length += distance(coords.get(i - 1), coords.get(i));
        }
        naviPath = new AMapNaviPath(coords, ways, (int) Math.round(length), (int) Math.round(length / ASSUMED_SPEED));
        final int[] ids = {++pathId};
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteSuccess(ids);
                }
            }
        });
        return true;
    }

    private void postFailure(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteFailure(errorCode);
                }
            }
        });
    }

    /** Great-circle distance in metres. */
    static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /**
     * Traffic along the route from startPos metres for distance metres (0 = to the end), one
     * entry per leg. No traffic server is reachable, so every stretch is status 0 (unknown).
     */
    public List<AMapTrafficStatus> getTrafficStatuses(int startPos, int distance) {
        List<AMapTrafficStatus> statuses = new ArrayList<>();
        if (naviPath == null) {
            return statuses;
        }
        int end = distance > 0 ? startPos + distance : naviPath.getAllLength();
        List<NaviLatLng> coords = naviPath.getCoordList();
        double legStart = 0;
        for (int i = 1; i < coords.size(); i++) {
            double legEnd = legStart + distance(coords.get(i - 1), coords.get(i));
            double from = Math.max(legStart, startPos);
            double to = Math.min(legEnd, end);
            if (to > from) {
                statuses.add(new AMapTrafficStatus((int) Math.round(to - from), 0));
            }
            legStart = legEnd;
        }
        return statuses;
    }

    public boolean startNavi(final int mode) {
        if (naviPath == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onStartNavi(mode);
                }
            }
        });
        return true;
    }

    /** Guidance callbacks come from the run, so there is nothing to stop here. */
    public void stopNavi() {
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        naviPath = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // No voice output and no emulated drive here: these settings have no effect.
    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public void setMultipleRouteNaviMode(boolean multipleRouteNaviMode) {
    }
}
