// Stand-in for the location SDK's options (not served by any registry). The stand-in client uses
// GPS or not and the scan span; Android's fixes come in one coordinate system and need no service
// name.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setServiceName(String name) {
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int milliseconds) {
		scanSpan = milliseconds;
	}
}
