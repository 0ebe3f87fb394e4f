/*
 * Wraps a RegeocodeQuery built from a point, a search radius and an extensions value;
 * setExtensions changes that same query, which getQuery returns.
 */
package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 逆地理编码的请求。
 */
public class RegeocodeRequest {

    public RegeocodeQuery query;

    public RegeocodeRequest(LatLonPoint latLonPoint, float radius, String extensions) {
        query = new RegeocodeQuery(latLonPoint,radius,extensions);
    }

    public RegeocodeQuery getQuery() {
        return query;
    }

    public void setExtensions(String extensions) {
        query.setExtensions(extensions);
    }
}
