package at.elravo.responses;

import at.elravo.events.core.model.EventSubscription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of the subscriptions view: each row's value is the list of subscriptions of one topic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionListResponse {

    /**
     * Each row's value is a whole list, so a topic with several subscriptions is still one row.
     */
    @JsonProperty("rows")
    public List<ResponseItem<List<EventSubscription>>> rows;

    public SubscriptionListResponse() {
    }
}
