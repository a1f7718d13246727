package aqi.list;

/**
 * One row of the AQI list: a city or station name, its average ("NA" when there is no reading)
 * and the colour of its band.
 */
public class AqiListItem {
    private final String name;
    private final String average;
    private final String color;

    /**
     * All three values are plain strings, shown as given; the average may be "NA", and the colour
     * must suit Color.parseColor.
     */
    public AqiListItem(String name, String average, String color) {
        this.name = name;
        this.average = average;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getAverage() {
        return average;
    }

    public String getColor() {
        return color;
    }
}
