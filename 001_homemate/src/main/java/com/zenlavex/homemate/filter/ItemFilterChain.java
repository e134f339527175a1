/*
 * Removes items from a list in place when any filter in the chain returns true. Filters run in the
 * order they were added. The first filter that returns true stops the loop for that item.
 */
package com.zenlavex.homemate.filter;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 数据过滤器
 */
public class ItemFilterChain<T> {

    private List<ItemFilter<T>> filters;

    public ItemFilterChain() {
    }

    /**
     * Creates the list on first use and ignores null filters; returns this so calls can be
     * chained.
     */
    public ItemFilterChain<T> addFilter(ItemFilter<T> filter) {
        if (filters == null) filters = new ArrayList<>();
        if (filter != null){
            filters.add(filter);
        }
        return this;
    }

    /**
     * The list passed in must support Iterator.remove. With no filters, nothing is removed.
     */
    public void filter(List<T> data){
        if (CollectionUtils.isEmpty(data)){
            return;
        }
        Iterator<T> iterator = data.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            boolean filter = false;
            if (!CollectionUtils.isEmpty(this.filters)) {
                // If a filter throws, the item keeps the verdict reached so far, which is false
                // because an earlier true would have broken the loop. The exception is logged and
                // the item is kept.
                try {
                    for (ItemFilter<T> itemFilter : this.filters) {
                        if (itemFilter != null) {
                            filter = itemFilter.test(item);
                        }
                        if (filter)
                            break;
                    }
                } catch (Exception e) {
                    MyLogger.hlog().e(e);
                }
            }
            if (filter) {
                MyLogger.hlog().v("过滤不显示:" + item);
                iterator.remove();
            }
        }
    }
}
