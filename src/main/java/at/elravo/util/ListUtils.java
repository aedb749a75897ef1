package at.elravo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for lists.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * The elements of the first collection that the second one also holds (by equals), in the
     * order of the first; duplicates in the first are kept. A null collection counts as empty.
     */
    public static <T> List<T> intersect(Collection<T> first, Collection<T> second) {
        List<T> result = new ArrayList<T>();
        // Always a new list, never null, even when either input is null.
        if (first == null || second == null || first.isEmpty() || second.isEmpty()) {
            return result;
        }
        // A HashSet makes each lookup constant-time; it relies on the elements' equals and
        // hashCode agreeing.
        Set<T> lookup = new HashSet<T>(second);
        for (T t : first) {
            if (lookup.contains(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
