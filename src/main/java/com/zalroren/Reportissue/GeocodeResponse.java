package com.zalroren.Reportissue;

import c.e.c.a.a_2;
import c.e.c.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Geocoding reply, giving the long name of each address component of each result.
 */
public class GeocodeResponse implements Serializable {
    public List<GeocodeResult> getResults() {
        return results;
    }

    @c_2("results")
    @a_2
    private List<GeocodeResult> results = null;
    /**
     * Inner classes are not static, so each one is tied to an instance of the outer class.
     */
    public class GeocodeResult {
        @c_2("address_components")
        @a_2
        private List<AddressComponent> addressComponents;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }
    }

    public class AddressComponent {
        @c_2("long_name")
        @a_2
        private String longName;

        public String getLongName() {
            return longName;
        }
    }
}
