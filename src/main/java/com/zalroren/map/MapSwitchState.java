package com.zalroren.map;

/**
 * Label of the map's type switch, read by NoiseMapFragment when its view is created. It starts
 * empty, like AqiTabsFragment.dataFlag, so that read is never null.
 */
class MapSwitchState {
    static String currentLabel = "";
}
