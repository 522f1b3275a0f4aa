// Stand-in for the map SDK's base-map place (not served by any registry). The stand-in map draws
// no base map, so it hands none on.
package com.baidu.mapapi.map;

public class MapPoi {
}
