package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A live stream of an event: a title to choose it by and the URL that opens it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Stream {

    /**
     * Jackson sets both fields from the stream entry; a missing key leaves that field null.
     */
    @JsonProperty("title")
    private String title;
    @JsonProperty("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
