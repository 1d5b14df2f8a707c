/*
 * Helpers around AMap location results. The class holds the asset URL of the H5 location page and
 * the message codes a location handler switches on. It turns an AMapLocation into display text, a
 * short address or a LatLonPoint. It can also upload a point to the nearby-search service. Every
 * method is static and keeps no state.
 */
package com.example.dpmodule_amap332;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;

public class AMapUtils {
	// H5页面路径  
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";// 从assets目录下面读取H5文件的URL  
	public static final String KEY_URL = "URL";// 设置属性  
	/**
	 * The four codes 0 to 3 are distinct so a Handler can switch on them for start, finish, stop
	 * and error.
	 */
	public static final int MSG_LOCATION_START = 0;//开始定位  
	public static final int MSG_LOCATION_FINISH = 1;//定位完毕  
	public static final int MSG_LOCATION_STOP = 2;//停止定位  
	public static final int MSG_LOCATION_ERROR = 3;//定位错误  
	/** 
	 * 获取定位信息，方便打印显示 
	 * @param location 定位结果
	 * @return 定位信息文本，location 为 null 时返回 null
	 */
	public synchronized static String getLocationStr(AMapLocation location){
		// A null location yields null instead of text, so callers must check the result before
		// printing it.
		if(null == location){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
		if(location.getErrorCode() == 0){
			sb.append("");
			sb.append(location.getLocationType() + "\n");
			sb.append(location.getLongitude()+"\n");
			sb.append(location.getLatitude()+"\n");
			// Accuracy is appended with no separator, so it shares a line with the provider name
			// that follows.
			sb.append(location.getAccuracy()+"");
			sb.append(location.getProvider() + "\n");
			
			// GPS fixes add speed, bearing and satellite count, while every other provider adds
			// the administrative address fields instead.
			if(location.getProvider().equalsIgnoreCase(android.location.LocationManager.GPS_PROVIDER)){
				// 以下信息只有提供者是GPS时才会有  
				sb.append(location.getSpeed() + "");
				sb.append(location.getBearing()+"\n");
				sb.append(location.getSatellites()+"\n");
			}else {
				sb.append(location.getCountry() + "\n");
				sb.append(location.getProvince() + "\n");
				sb.append(location.getCity()+ "\n");
				sb.append(location.getCityCode()+ "\n");
				sb.append(location.getDistrict()+ "\n");
				sb.append(location.getAdCode()+ "\n");
				sb.append(location.getAddress()+ "\n");
				sb.append(location.getStreet()+ "\n");
				sb.append(location.getPoiName()+ "\n");
			}
		} else {
			// On failure the text holds the error code, the error info and the location detail,
			// one per line.
			sb.append("");
			sb.append(location.getErrorCode()+ "\n");
			sb.append(location.getErrorInfo()+ "\n");
			sb.append(location.getLocationDetail() + "\n");
		}
		return sb.toString();
	}
	
	public static String getFriendlyLocationAddress(AMapLocation mapLocation) {
		String province = mapLocation.getProvince();
		String city = mapLocation.getCity();
		String area = mapLocation.getDistrict();
		String street = mapLocation.getStreet();
		StringBuffer address = new StringBuffer();
		address.append(province);
		// When province and city are the same name, the city is written only once. For example,
		// province "X" and city "X" with district "D" and street "S" give "XDS".
		if (!province.equals(city)) {
			address.append(city);
		}
		address.append(area).append(street);
		return address.toString();
	}
	
	
	public static LatLonPoint getLatLonPoint(AMapLocation aMapLocation){
		// LatLonPoint takes latitude first and longitude second.
		LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude());
		return latLonPoint;
	}
	/**
	 * 上传自己的中心点 方便其他小伙伴搜索
	 * @param mContext
	 * @param latLonPoint
	 * @param userId 用户登陆的id
	 */
	public static void upLoadCenterPoint(Context mContext,LatLonPoint latLonPoint,String userId){
		UploadInfo mUploadInfo = new UploadInfo();
		mUploadInfo.setCoordType(1);
		mUploadInfo.setPoint(latLonPoint);
		mUploadInfo.setUserID(userId);
		 // 异步上传
		NearbySearch.getInstance(mContext).uploadNearbyInfoAsyn(mUploadInfo);
	}
	
}
