/*
 * Lazy singleton that starts a LocationClient on the application context, registers
 * MyLocationListener with the map view and the client, and returns the client so the caller can
 * stop it later.
 */
package com.dortatix.jieruyixue.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;

/**
 * 百度定位：启动定位，由 MyLocationListener 把结果存为 "location"（有地图时移动地图中心）
 */
public class LocationUtil {
	private static LocationUtil instance;
	private Context context;

	private LocationUtil(Context context) {
		// Keeps the application context, so the singleton never holds on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	public LocationClient createLocationClient(MapView mapView) {
		LocationClient client = new LocationClient(context);
		client.registerLocationListener(new MyLocationListener(mapView, client));
		client.start();
		return client;
	}
}
