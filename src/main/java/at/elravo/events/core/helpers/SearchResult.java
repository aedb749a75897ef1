/*
 * Holds one search hit wrapping a participant, a club or a category, one per constructor, and
 * orders hits by name. Each constructor fills only its own name field and leaves the other two as
 * "". compareTo sorts by participant name, then club name, then category name, so hits of
 * different kinds fall into groups. For example, a club "Alpha" against a participant "Bob"
 * compares "" with "Bob" first, so the club sorts before the participant.
 */
package at.elravo.events.core.helpers;

import at.elravo.entry.Participant;
import at.elravo.events.core.model.Category;
import at.elravo.events.core.model.Club;

public class SearchResult implements Comparable {

    private static final String TAG = SearchResult.class.getSimpleName();

    @Override
    public int compareTo(Object obj) {
        // Comparing with an object that is not a SearchResult throws ClassCastException. Ordering
        // is case-sensitive String order, so "b" sorts after "Z".
        SearchResult other = (SearchResult) obj;
        int result;
        if (other == this) {
            result = 0;
        } else {
            int entryComp = entryName.compareTo(other.entryName);
            if (entryComp != 0) {
                result = entryComp;
            } else {
                int clubComp = clubName.compareTo(other.clubName);
                if (clubComp != 0) {
                    result = clubComp;
                } else {
                    int catComp = categoryName.compareTo(other.categoryName);
                    result = catComp;
                }
            }
        }
        return result;
    }

    private Participant participant;
    private Club club;
    private Category category;
    private String entryName = "";
    private String clubName = "";
    private String categoryName = "";

    public SearchResult(Participant participant) {
        this.participant = participant;
        // A null argument still builds a hit, with an empty name and hasParticipant returning
        // false.
        this.entryName = (participant == null) ? "" : participant.getName();
    }

    public SearchResult(Category category) {
        this.category = category;
        this.categoryName = (category == null) ? "" : category.getName();
    }

    public SearchResult(Club club) {
        this.club = club;
        this.clubName = (club == null) ? "" : club.getName();
    }

    public final boolean hasParticipant() {
        return this.participant != null;
    }

    public final boolean hasClub() {
        return this.club != null;
    }

    public final boolean hasCategory() {
        return this.category != null;
    }

    public final Participant getParticipant() {
        return this.participant;
    }

    public final Club getClub() {
        return this.club;
    }

    public final Category getCategory() {
        return this.category;
    }

    @Override
    public final String toString() {
        // Prints the participant name under the label "entry".
        return "EventSearchResult [entry=" + entryName + ", category=" + categoryName + ", club=" + clubName + "]";
    }

}
