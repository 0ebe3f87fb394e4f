// Stand-in for the search SDK's reverse-geocoded address (its geocoding server is not here): the
// address a fix carries in its extras "adcode", "city" and "address".
package com.amap.api.services.geocoder;

import android.location.Location;
import android.os.Bundle;

public class RegeocodeAddress {
    private final String adCode;
    private final String city;
    private final String formatAddress;

    public RegeocodeAddress(Location fix) {
        Bundle extras = fix.getExtras() != null ? fix.getExtras() : Bundle.EMPTY;
        adCode = extras.getString("adcode");
        city = extras.getString("city");
        formatAddress = extras.getString("address");
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
