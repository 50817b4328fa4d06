/*
 * Caches views by arbitrary key in a Jackson LRUMap. The map starts sized for 10 entries and holds
 * at most 50, evicting the least recently used.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.view.View;

import org.codehaus.jackson.map.util.LRUMap;

public class ViewCache {
    private LRUMap<Object, View> mViews;

    public ViewCache() {
        mViews = new LRUMap<Object, View>(10, 50);
    }

    public void put(Object key, View view) {
        mViews.put(key, view);
    }

    public View get(Object key) {
        return mViews.get(key);
    }
}
