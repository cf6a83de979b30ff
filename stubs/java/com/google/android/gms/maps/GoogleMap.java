/*
 * Stand-in for the Google Maps Android API: keeps the markers, camera and settings it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public final List<Marker> markers = new ArrayList<Marker>();
	public CameraUpdate camera;
	public int mapType;
	public boolean indoorEnabled;

	public void setMapType(int type) {
		mapType = type;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Only records the update, where the Maps API moves the camera in an animation.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void setIndoorEnabled(boolean enabled) {
		indoorEnabled = enabled;
	}
}
