package at.elravo.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of a CouchDB view answer: {"id": ..., "key": ..., "value": ...}.
 *
 * @param <T> type of the row's value
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseItem<T> {

    /**
     * Id of the document the row was emitted from.
     */
    @JsonProperty("id")
    public String id;

    /**
     * The row's key: a string or an array, depending on the view.
     */
    @JsonProperty("key")
    public Object key;

    /**
     * Jackson resolves T from the declaring field's type, e.g. an Event or a list of
     * subscriptions.
     */
    @JsonProperty("value")
    public T value;

    public ResponseItem() {
    }
}
