package at.elravo.responses;

import at.elravo.events.core.model.Event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of a view whose rows hold events: {"total_rows": .., "offset": .., "rows": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventListResponse {

    /**
     * Only the rows are read; total_rows, offset and any other keys are ignored.
     */
    @JsonProperty("rows")
    public List<ResponseItem<Event>> rows;

    public EventListResponse() {
    }
}
