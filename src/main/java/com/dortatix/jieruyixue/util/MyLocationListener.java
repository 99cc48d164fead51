/*
 * Receives Baidu location callbacks and, for each accepted fix, builds a new Locations snapshot,
 * stores it in the static lo and saves it through MyApplication under the key "location". Only the
 * first accepted fix, while locationCount is still 0, moves the map. Resetting the count with
 * setLocationCount(0) makes the next fix center the map again.
 */
package com.dortatix.jieruyixue.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dortatix.jieruyixue.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 实现百度接口类
 * 
 */
public class MyLocationListener implements BDLocationListener {
	public static final String TAG = MyLocationListener.class.getSimpleName();
	private LocationClient mLocationClient;
	private BaiduMap baiduMap;
	private MapView mMapView;
	private int locationCount = 0;
	/**
	 * Static, so every instance shares it and each accepted fix replaces it; it stays null until
	 * the first accepted fix.
	 */
	public static Locations lo;

	public MyLocationListener(MapView mMapView, LocationClient mLocationClient) {
		this.mMapView = mMapView;
		this.mLocationClient = mLocationClient;
	}

	public int getLocationCount() {
		return locationCount;
	}

	public void setLocationCount(int locationCount) {
		this.locationCount = locationCount;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// locationCount记录地图定位的次数
		if (location != null) {
			int type = location.getLocType();
			Log.d("tag", type + "");
			// Called on every non-null callback, before the type check, so another fix is
			// requested even when this one is rejected.
			mLocationClient.requestLocation();
			// Only these four type values count; any other is neither stored nor counted.
			if (type == 61 || type == 65 || type == 68 || type == 161) {
				setLocationStr(location);
				// 首次定位成功时移动地图中心点
				if (mMapView != null && locationCount == 0) {
					updateCenter(location);
				}
				locationCount++;
			}
		}
	}

	/**
	 * 取得首次位置开始点，并把地图中心点移动到改位置
	 * 
	 * @param location
	 */
	private void updateCenter(BDLocation location) {
		// The marker gets a fixed direction of 100, and the map zooms to level 14 around the fix.
		baiduMap = mMapView.getMap();
		MyLocationData mlocData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baiduMap.setMyLocationData(mlocData);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
				location.getLatitude(), location.getLongitude()), 14);
		baiduMap.animateMapStatus(msu);
	}

	public void onReceivePoi(BDLocation poiLocation) {

	}

	/**
	 * 存储定位信息
	 * 
	 * @param location
	 */
	private void setLocationStr(BDLocation location) {
		Log.d(TAG, "定位成功："+location.getLatitude()+"--"+location.getLongitude()+"--"+location.getAddrStr());
		lo = new Locations();
		lo.setLat(location.getLatitude());
		lo.setLon(location.getLongitude());
		lo.setProvince(location.getProvince());
		lo.setCityName(location.getCity());
		lo.setAddress(location.getAddrStr());
		lo.setTime(getTime());
		MyApplication.getInstance().saveObject(lo, "location");
	}

	/**
	 * Formats the current time as year-month-day, two spaces, then 24-hour hours, minutes and
	 * seconds; a new formatter is made on each call.
	 */
	public static String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		return time;
	}

}
