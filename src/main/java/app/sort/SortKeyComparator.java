/*
 * Orders TimedItem objects by their sortKey through Comparisons.compareValues, and non-TimedItem
 * arguments throw ClassCastException.
 */
package app.sort;

import app.random.Comparisons;

import java.util.Comparator;

public final class SortKeyComparator<T> implements Comparator {
    public SortKeyComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return Comparisons.compareValues(((TimedItem) lhs).sortKey, ((TimedItem) rhs).sortKey);
    }
}
