package at.elravo.events.core.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Place of an event or home of a club: name, address, coordinates and the URL of a flag image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {

    @JsonProperty("name")
    private String name;
    @JsonProperty("address")
    private String address;
    /**
     * URL of the flag image; may be missing or empty.
     */
    @JsonProperty("flag")
    private String flag;
    /**
     * A missing value reads as 0.0, the same as a real coordinate on the equator or the prime
     * meridian.
     */
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * May be null or empty; check hasFlag before loading it.
     */
    public String getFlag() {
        return flag;
    }

    /**
     * True only for a non-null, non-empty flag URL.
     */
    public boolean hasFlag() {
        return !TextUtils.isEmpty(flag);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
