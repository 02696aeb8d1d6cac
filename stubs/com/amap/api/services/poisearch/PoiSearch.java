// Stand-in for AMap search SDK com.amap.api.services.poisearch.PoiSearch: a small working replacement for AMap's
// POI servers. It searches the POI data file (com/amap/api/services/poi-data.json) by keyword and category,
// around a point (radius) or inside a rectangle, and pages the results as the query asks. The *Asyn methods
// run on a worker thread and deliver through the listener on the main thread, as the SDK does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 兴趣点搜索。
 */
public class PoiSearch {
    public static final String EXTENSIONS_ALL = "all";
    public static final String EXTENSIONS_BASE = "base";

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "PoiSearch");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 按查询条件和范围搜索一页。关键字、类别都为空且没有范围时参数无效。
     */
    public PoiResult searchPOI() throws AMapException {
        Query query = this.query;
        SearchBound bound = this.bound;
        if (query == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        String keyword = trim(query.getQueryString());
        String category = trim(query.getCategory());
        if (keyword.isEmpty() && category.isEmpty() && bound == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }

        List<PoiItem> found = new ArrayList<>();
        // Candidates are read from the bundled POI data file through ServiceData and filtered in
        // memory, whereas the SDK sends the query to AMap's POI search service, so only entries
        // present in that file can be found.
        for (PoiItem item : ServiceData.loadPois(EXTENSIONS_ALL.equals(query.getExtensions()))) {
            if (!keyword.isEmpty() && !matchesKeyword(item, keyword)) continue;
            if (!category.isEmpty() && !matchesCategory(item, category)) continue;
            if (query.isCityLimit() && !matchesCity(item, trim(query.getCity()))) continue;
            if (bound != null && !bound.contains(item.getLatLonPoint())) continue;
            found.add(item);
        }

        LatLonPoint center = bound != null && bound.getCenter() != null ? bound.getCenter() : query.getLocation();
        if (center != null) {
            for (PoiItem item : found) item.setDistance((int) Math.round(ServiceData.distance(center, item.getLatLonPoint())));
            if (bound == null || bound.isDistanceSort()) {
                Collections.sort(found, Comparator.comparingInt(PoiItem::getDistance));
            }
        }
        // Without a city limit the query's city only ranks its POIs first.
        final String city = trim(query.getCity());
        if (!city.isEmpty() && !query.isCityLimit()) {
            Collections.sort(found, Comparator.comparingInt(item -> matchesCity(item, city) ? 0 : 1));
        }

        int pageSize = Math.max(1, query.getPageSize());
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        int from = (Math.max(1, query.getPageNum()) - 1) * pageSize;
        List<PoiItem> page = from >= found.size()
                ? Collections.emptyList()
                : found.subList(from, Math.min(found.size(), from + pageSize));
        return new PoiResult(query, bound, page, pageCount);
    }

    /** 按 ID 查找兴趣点，没有时返回 null。 */
    public PoiItem searchPOIId(String poiId) throws AMapException {
        if (poiId == null || poiId.trim().isEmpty()) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        Query query = this.query;
        boolean all = query != null && EXTENSIONS_ALL.equals(query.getExtensions());
        // IDs are looked up only in the bundled data file, where the SDK asks AMap's servers for
        // the POI.
        for (PoiItem item : ServiceData.loadPois(all)) {
            if (poiId.equals(item.getPoiId())) return item;
        }
        return null;
    }

    public void searchPOIAsyn() {
        WORKERS.execute(() -> {
            PoiResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = searchPOI();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final PoiResult delivered = result;
            final int rCode = code;
            mainHandler.post(() -> {
                OnPoiSearchListener current = listener;
                if (current != null) current.onPoiSearched(delivered, rCode);
            });
        });
    }

    public void searchPOIIdAsyn(final String poiId) {
        WORKERS.execute(() -> {
            PoiItem item = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                item = searchPOIId(poiId);
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final PoiItem delivered = item;
            final int rCode = code;
            mainHandler.post(() -> {
                OnPoiSearchListener current = listener;
                if (current != null) current.onPoiItemSearched(delivered, rCode);
            });
        });
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    /** 名称、地址或类型中含有关键字（不分大小写），或关键字含有名称。 */
    private static boolean matchesKeyword(PoiItem item, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return contains(item.getTitle(), k) || contains(item.getSnippet(), k) || contains(item.getTypeDes(), k)
                || (item.getTitle() != null && !item.getTitle().isEmpty() && k.contains(item.getTitle().toLowerCase(Locale.ROOT)));
    }

    /** 类别可用 "|" 分隔多个，按类型名称或类型编码前缀匹配。 */
    private static boolean matchesCategory(PoiItem item, String category) {
        for (String part : category.split("\\|")) {
            String c = part.trim();
            if (c.isEmpty()) continue;
            if (contains(item.getTypeDes(), c.toLowerCase(Locale.ROOT))) return true;
            if (item.getTypeCode() != null && item.getTypeCode().startsWith(c)) return true;
        }
        return false;
    }

    /** 城市可以是城市名称、城市编码或区划编码。 */
    private static boolean matchesCity(PoiItem item, String city) {
        if (city.isEmpty()) return true;
        if (city.equals(item.getCityCode()) || city.equals(item.getAdCode())) return true;
        String name = item.getCityName();
        return name != null && (name.equals(city) || name.startsWith(city) || city.startsWith(name));
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    /**
     * 查询条件。页码从 1 开始，每页默认 20 条。
     */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private LatLonPoint location;
        private String extensions = EXTENSIONS_BASE;
        private boolean cityLimit;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 搜索中心，用于计算距离和按距离排序。 */
        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public boolean isCityLimit() {
            return cityLimit;
        }

        /** 为 true 时只返回该城市的兴趣点。 */
        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    /**
     * 搜索范围：圆形（中心点和半径，单位米）或矩形（左下角和右上角）。
     */
    public static class SearchBound {
        public static final String BOUND_SHAPE = "Bound";
        public static final String RECTANGLE_SHAPE = "Rectangle";

        private final String shape;
        private LatLonPoint center;
        private int range;
        private boolean distanceSort = true;
        private LatLonPoint lowerLeft;
        private LatLonPoint upperRight;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.shape = BOUND_SHAPE;
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public SearchBound(LatLonPoint lowerLeft, LatLonPoint upperRight) {
            this.shape = RECTANGLE_SHAPE;
            this.lowerLeft = lowerLeft;
            this.upperRight = upperRight;
        }

        public String getShape() {
            return shape;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public LatLonPoint getLowerLeft() {
            return lowerLeft;
        }

        public LatLonPoint getUpperRight() {
            return upperRight;
        }

        boolean contains(LatLonPoint point) {
            if (point == null) return false;
            if (RECTANGLE_SHAPE.equals(shape)) {
                return lowerLeft != null && upperRight != null
                        && lowerLeft.getLatitude() <= point.getLatitude() && point.getLatitude() <= upperRight.getLatitude()
                        && lowerLeft.getLongitude() <= point.getLongitude() && point.getLongitude() <= upperRight.getLongitude();
            }
            return center != null && ServiceData.distance(center, point) <= range;
        }
    }
}
