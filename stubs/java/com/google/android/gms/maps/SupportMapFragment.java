/*
 * Stand-in for the Google Maps Android API, which Maven Central does not serve and which needs
 * Google's map renderer: the fragment shows a plain panel and its GoogleMap keeps what it is given.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View panel = new View(inflater.getContext());
		panel.setBackgroundColor(0xFFB3E5FC);
		return panel;
	}

	/**
	 * Never null here; the Maps API gives null until its map exists.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
