package com.zalroren.noiselist;

/**
 * One noise station row: its id, its name and the zone label shown under the name.
 */
public class StationItem {
    public String stationId;
    String stationName;
    String zoneType;

    public StationItem(String stationId, String stationName, String zoneType) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.zoneType = zoneType;
    }

    public String getStationName() {
        return stationName;
    }

    public String getZoneType() {
        return zoneType;
    }
}
