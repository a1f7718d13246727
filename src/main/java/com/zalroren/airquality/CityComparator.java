/*
 * Orders City objects by name with String.compareTo, which is case-sensitive, so "Zeta" sorts
 * before "alpha".
 */
package com.zalroren.airquality;

import java.util.Comparator;

class CityComparator implements Comparator<City> {

    final CityListCallback owner;

    CityComparator(CityListCallback owner) {
        this.owner=owner;
    }

    @Override
    public int compare(City lhs, City rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
