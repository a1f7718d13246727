/*
 * Turns a decimal coordinate into degrees, minutes and thousandths of seconds written as rational
 * strings. toDms drops the sign, so the hemisphere letter comes separately from latitudeRef or
 * longitudeRef.
 */
package com.zalroren.Reportissue;

class GeoCoordinateFormatter {
    private static StringBuilder builder = new StringBuilder(20);

    /**
     * For example, 12.5 gives "12/1,30/1,0/1000," and 0.0078125 gives "0/1,0/1,28125/1000,",
     * trailing comma included; -12.5 gives the same as 12.5. The single static builder is reset on
     * each call, and toString hands back a new String.
     */
    public static final String toDms(double coordinate) {

        double mod = Math.abs(coordinate);
        int degrees = (int) mod;
        mod *= 60;
        mod -= degrees * 60.0f;
        int minutes = (int) mod;
        mod *= 60;
        mod -= minutes * 60.0f;
        int seconds = (int) (mod * 1000);

        builder.setLength(0);
        builder.append(degrees);
        builder.append("/1,");
        builder.append(minutes);
        builder.append("/1,");
        builder.append(seconds);
        builder.append("/1000,");
        return builder.toString();
    }

    /**
     * Zero counts as north, and a zero longitude counts as east.
     */
    public static String latitudeRef(double latitude) {
        return latitude < 0 ? "S" : "N";
    }

    public static String longitudeRef(double longitude) {
        return longitude < 0 ? "W" : "E";
    }
}
