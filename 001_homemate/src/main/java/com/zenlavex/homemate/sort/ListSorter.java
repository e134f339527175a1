package com.zenlavex.homemate.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place with the comparator set on it.
 */
public class ListSorter<T> {

    private Comparator<? super T> comparator;

    public ListSorter<T> setComparator(Comparator<? super T> comparator) {
        this.comparator = comparator;
        return this;
    }

    /**
     * Sorts {@code list} in place; a null list or a sorter without comparator leaves it as it is.
     */
    public void sort(List<T> list) {
        if (list == null || list.size() < 2 || comparator == null) {
            return;
        }
        Collections.sort(list, comparator);
    }
}
