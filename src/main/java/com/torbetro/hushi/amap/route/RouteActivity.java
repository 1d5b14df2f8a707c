/*
 * Shows one destination on an AMap MapView. initView sets the layout and passes the saved state to
 * mapView.onCreate. initData reads the end_point extra and, if it is present, adds a marker, moves
 * the camera there at zoom 15 and writes the point under the map. The remaining lifecycle methods
 * forward to the map view as the MapView API requires.
 */
package com.torbetro.hushi.amap.route;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

/**
 * Way to the school: the map marks the "end_point" extra (a LatLonPoint) and is centred on it; its
 * coordinates are written under the map.
 */
public class RouteActivity extends BaseActivity {

    private MapView mapView;
    private View llBack;
    private TextView tv_top_title;
    private TextView tv_end_point;
    private LatLonPoint endPoint;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_route);
        llBack = findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_end_point = (TextView) findViewById(R.id.tv_end_point);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("路线");
        // A missing extra leaves the map at its default view and the text empty, since everything
        // below is skipped.
        endPoint = getIntent().getParcelableExtra("end_point");
        if (endPoint != null) {
            // The LatLonPoint from the search package is converted to the map's LatLng type before
            // it is used for the marker and the camera.
            LatLng target = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());
            mapView.getMap().addMarker(new MarkerOptions().position(target));
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target, 15));
            tv_end_point.setText("目的地：" + endPoint.toString());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llBack) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, while the activity still exists.
        mapView.onDestroy();
        super.onDestroy();
    }
}
