// Stand-in for the search SDK's search (not served by any registry). Baidu's route and place
// servers can't be had here, so its answers are computed from the request and posted to the
// listener on the main thread:
// - a route is one straight leg from start to end: its length the great-circle metres between
//   them, its time that length at a plain speed for the mode; without both ends, no result and
//   the error NO_RESULT;
// - places and suggestions come from places.txt beside this file (city, name, latitude,
//   longitude a line): those of the city whose name holds the key; no place, no result and
//   NO_RESULT.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class MKSearch {
	public static final int NO_RESULT = 100;
	static final double EARTH_RADIUS_M = 6371000;
	static final double DRIVING_KMH = 40, TRANSIT_KMH = 20, WALKING_KMH = 5;

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKDrivingRouteResult result = route(new MKDrivingRouteResult(), start, end, DRIVING_KMH);
		main.post(() -> listener.onGetDrivingRouteResult(result, result == null ? NO_RESULT : 0));
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKTransitRouteResult result = route(new MKTransitRouteResult(), start, end, TRANSIT_KMH);
		main.post(() -> listener.onGetTransitRouteResult(result, result == null ? NO_RESULT : 0));
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKWalkingRouteResult result = route(new MKWalkingRouteResult(), start, end, WALKING_KMH);
		main.post(() -> listener.onGetWalkingRouteResult(result, result == null ? NO_RESULT : 0));
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		ArrayList<MKPoiInfo> found = places(city, key);
		main.post(() -> listener.onGetPoiResult(found.isEmpty() ? null : new MKPoiResult(found), 0,
				found.isEmpty() ? NO_RESULT : 0));
		return 0;
	}

	public int suggestionSearch(String key, String city) {
		ArrayList<MKSuggestionInfo> names = new ArrayList<MKSuggestionInfo>();
		for (MKPoiInfo place : places(city, key)) {
			MKSuggestionInfo info = new MKSuggestionInfo();
			info.key = place.name;
			names.add(info);
		}
		main.post(() -> listener.onGetSuggestionResult(new MKSuggestionResult(names), names.isEmpty() ? NO_RESULT : 0));
		return 0;
	}

	/** Fills result with the straight leg from start to end, or gives null without both ends. */
	static <T extends MKRouteResult> T route(T result, MKPlanNode start, MKPlanNode end, double kmh) {
		if (start == null || start.pt == null || end == null || end.pt == null) {
			return null;
		}
		double metres = distance(start.pt, end.pt);
		result.start = start;
		result.plan = new MKRoutePlan(new MKRoute(Arrays.asList(start.pt, end.pt)), (int) Math.round(metres),
				(int) Math.round(metres / (kmh / 3.6)));
		return result;
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
	}

	static ArrayList<MKPoiInfo> places(String city, String key) {
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				MKSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split(",");
				if (f.length == 4 && f[0].equals(city) && f[1].contains(key)) {
					MKPoiInfo place = new MKPoiInfo();
					place.name = f[1];
					place.pt = new GeoPoint((int) (Double.parseDouble(f[2]) * 1e6), (int) (Double.parseDouble(f[3]) * 1e6));
					found.add(place);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return found;
	}
}
