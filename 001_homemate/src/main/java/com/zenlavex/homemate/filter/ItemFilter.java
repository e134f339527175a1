package com.zenlavex.homemate.filter;

/**
 * Returning true removes the item from the list, so it is not shown.
 */
public interface ItemFilter<T> {

    /**
     * 是否过滤掉，即不显示。
     *
     * @param object
     * @return 如果为true, 则过滤掉
     */
    boolean test(T object);
}
