/*
 * Stand-in for the Google Maps Android API: a marker that GoogleMap keeps.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	// The plain panel draws no info window.
	public void showInfoWindow() {
	}
}
