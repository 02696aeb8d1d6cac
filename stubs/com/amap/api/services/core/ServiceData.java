// Part of the AMap search stand-in (no such class in the SDK): loads the POI data file
// com/amap/api/services/poi-data.json from the class path, and measures distances between points.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地兴趣点数据和距离计算，供 PoiSearch 与 RouteSearch 使用。
 */
public final class ServiceData {
    public static final String POI_DATA = "/com/amap/api/services/poi-data.json";
    private static final double EARTH_RADIUS = 6371008.8;

    private static JSONArray pois;

    private ServiceData() {
    }

    /**
     * 数据文件中的全部兴趣点，每次调用返回新的对象。
     *
     * @param allFields 为 false 时不填电话和商圈（对应 extensions = "base"）
     */
    public static List<PoiItem> loadPois(boolean allFields) throws AMapException {
        JSONArray array = poiArray();
        List<PoiItem> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            PoiItem item = new PoiItem(o.optString("id"), new LatLonPoint(o.optDouble("lat"), o.optDouble("lng")),
                    o.optString("name"), o.optString("address"));
            item.setTypeDes(o.optString("type"));
            item.setTypeCode(o.optString("typecode"));
            item.setProvinceName(o.optString("pname"));
            item.setProvinceCode(o.optString("pcode"));
            item.setCityName(o.optString("cityname"));
            item.setCityCode(o.optString("citycode"));
            item.setAdName(o.optString("adname"));
            item.setAdCode(o.optString("adcode"));
            if (allFields) {
                item.setTel(o.optString("tel"));
                item.setBusinessArea(o.optString("business_area"));
            }
            items.add(item);
        }
        return items;
    }

    private static synchronized JSONArray poiArray() throws AMapException {
        if (pois != null) return pois;
        try (InputStream in = ServiceData.class.getResourceAsStream(POI_DATA)) {
            if (in == null) throw new AMapException(AMapException.AMAP_CLIENT_UNKNOWN_ERROR);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            pois = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("pois");
            return pois;
        } catch (IOException | JSONException e) {
            throw new AMapException(AMapException.AMAP_CLIENT_UNKNOWN_ERROR);
        }
    }

    /** 两点间的大圆距离（米）。 */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
