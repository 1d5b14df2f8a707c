/**
 * Stand-in for AMap location (com.amap.api.location), which no registry serves: a position fix
 * with the address parts the app reads. Only AMapLocationClient makes these, from a position a
 * test handed to AMapLocationClient.setNextLocationForTest.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Only the four address parts are set. Country, city code, ad code, POI name and detail stay
 * empty, whereas AMap's own fixes carry them from its location service.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    private int satellites;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String street = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(double latitude, double longitude, String province, String city, String district, String street) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    /** The full address: province, city, district and street joined. */
    public String getAddress() {
        return province + city + district + street;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }
}
