// Stand-in for the map SDK's layer type (not served by any registry): what MapView.getOverlays()
// holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
