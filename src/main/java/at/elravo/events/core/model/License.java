/*
 * Plain JSON record naming a library, its license and a link, with public fields read directly and
 * unknown keys ignored.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class License {

    @JsonProperty("library")
    public String library;
    @JsonProperty("license")
    public String license;
    @JsonProperty("link")
    public String link;

}
