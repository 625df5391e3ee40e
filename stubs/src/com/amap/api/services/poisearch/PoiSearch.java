// Stand-in for the AMap search SDK: keyword search over
// the POI data file amap_pois.csv on the class path (title;snippet;city;district;lat;lon). A POI
// matches when its title or snippet contains the keyword; pages are 0-based. The answer comes on
// the main looper with code 1000 (success); an error comes with no result: 1901 for an empty
// keyword, 1802 when the data file cannot be read.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    static final String DATA_FILE = "amap_pois.csv";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Nothing in this stub calls onPoiItemSearched, and it has no searchPOIIdAsyn, the SDK
         * call that answers through it.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        /**
         * Category and city are stored but play no part in search here, whereas the SDK sends them
         * with the query.
         */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The data file is read and filtered on the calling thread, and only the answer is posted; the
     * SDK's searchPOIAsyn searches in the background instead.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        PoiResult result;
        int code;
        try {
            result = search(q);
            code = result == null ? 1901 : 1000;
        } catch (IOException e) {
            result = null;
            code = 1802;
        }
        final PoiResult answer = result;
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(answer, rCode);
                }
            }
        });
    }

    private static PoiResult search(Query q) throws IOException {
        String keyword = q.getQueryString() == null ? "" : q.getQueryString().trim();
        if (keyword.isEmpty()) {
            return null;
        }
        List<PoiItem> matches = new ArrayList<>();
        for (PoiItem item : readAll()) {
            if (item.getTitle().contains(keyword) || item.getSnippet().contains(keyword)) {
                matches.add(item);
            }
        }
        int size = Math.max(q.getPageSize(), 1);
        int from = Math.max(q.getPageNum(), 0) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < matches.size() && i < from + size; i++) {
            page.add(matches.get(i));
        }
        return new PoiResult(page);
    }

    private static List<PoiItem> readAll() throws IOException {
        InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IOException(DATA_FILE + " not found");
        }
        List<PoiItem> items = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            int n = 0;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(";");
                PoiItem item = new PoiItem("P" + (++n), new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5])), f[0], f[1]);
                item.setCityName(f[2]);
                item.setAdName(f[3]);
                items.add(item);
            }
        } finally {
            reader.close();
        }
        return items;
    }
}
