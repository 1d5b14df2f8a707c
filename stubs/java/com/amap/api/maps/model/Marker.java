/**
 * Stand-in for the AMap 3D map (com.amap.api.maps.model), which no registry serves: a marker kept
 * by an AMap, with its icon, snippet, attached object and whether its info window is open.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> owner;
    private final LatLng position;
    private BitmapDescriptor icon;
    private final String snippet;
    private Object object;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker, which passes its list of markers. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.snippet = options.snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /**
     * Only sets a flag: no info window is drawn, and the map's InfoWindowAdapter is never asked
     * for a view.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        owner.remove(this);
    }
}
