/*
 * The draw of one category, read from JSON as a category id and a list of pools. The linked
 * Category and Event are set afterwards and ignored by Jackson. hasPools treats null and empty
 * pools alike.
 */
package at.elravo.events.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Draw {
    /**
     * The raw id from the "category" key, kept apart from the Category object that setCategory
     * links.
     */
    @JsonProperty("category")
    private long categoryId;

    @JsonIgnore
    private Event event;

    @JsonProperty("pools")
    private List<Pool> pools;

    @JsonIgnore
    private Category category;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public List<Pool> getPools() {
        return pools;
    }

    public boolean hasPools() {
        return pools != null && ! pools.isEmpty();
    }

    public Event getEvent() {
        return event;
    }
}
