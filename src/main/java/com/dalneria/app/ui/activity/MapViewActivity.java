/*
 * Shows the business location from ContactInfo as a red marker with its info window open, on a
 * Google Map zoomed to level 10. It also gives a close action and a button that opens a maps
 * search for the address. setUpMapIfNeeded fetches the map from the layout fragment in both
 * onCreate and onResume. The marker setup runs only if the map was available during onCreate.
 */
package com.dalneria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.CustomDialog;

public class MapViewActivity extends FragmentActivity {
    private GoogleMap mMap;
    ConnectionDetector cdObj;
    CustomDialog customDialog;
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapview);
        setUpMapIfNeeded();

        mContext = this;

        cdObj = new ConnectionDetector(mContext);
        customDialog = new CustomDialog(mContext);
        customDialog.setTitle("Example Spa");

        if(mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Latitude and longitude are stored as strings and must be numeric. Double.parseDouble
            // throws otherwise, and nothing here catches the exception.
            LatLng ll = new LatLng(Double.parseDouble(ContactInfo.getLatitude()), Double.parseDouble(ContactInfo.getLongitude()));
            BitmapDescriptor bitmapMarker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(ll)
                    .title(getResources().getString(R.string.app_name))
                    .snippet(ContactInfo.getAddress())
                    .icon(bitmapMarker));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll,10));
            mMap.setIndoorEnabled(true);
            // Opens the title and address snippet at once, without a tap.
            marker.showInfoWindow();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // Keeps the first non-null map, so returning to the screen does not fetch it again.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            if (mMap == null) {
            }
        }
    }

    public void CloseMapClick(View view){
        finish();
    }

    /**
     * Offline, this shows the connection message and opens nothing.
     */
    public void ViewOnClick(View view){
        if (cdObj.isConnectingToInternet()) {
            try {
                Intent intent = new Intent(mContext,WebViewActivity.class);
                // The address is encoded into the query. The result opens in the in-app
                // WebViewActivity only when connected.
                intent.setData(Uri.parse("https://maps.google.com/?q="+Uri.encode(ContactInfo.getAddress())));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        else{
            GeneralFunction.IntenetConnectionMsg(customDialog);
        }
    }
}
