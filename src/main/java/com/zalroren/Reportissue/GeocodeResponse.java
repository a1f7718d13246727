/*
 * Gson model of a geocoding reply: a "results" list whose entries hold "address_components", each
 * with a "long_name". Gson skips every other key, and getResults returns null when "results" is
 * absent.
 */
package com.zalroren.Reportissue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeocodeResponse implements Serializable {
    public List<GeocodeResult> getResults() {
        return results;
    }

    @SerializedName("results")
    @Expose
    private List<GeocodeResult> results = null;
    public class GeocodeResult {
        @SerializedName("address_components")
        @Expose
        private List<AddressComponent> addressComponents;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }
    }

    public class AddressComponent {
        @SerializedName("long_name")
        @Expose
        private String longName;

        public String getLongName() {
            return longName;
        }
    }
}
