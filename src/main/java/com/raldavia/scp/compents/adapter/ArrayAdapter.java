/*
 * Base list adapter that owns its item list, uses the position as the item ID and refreshes
 * attached views after clear or addAll; subclasses supply only getView.
 */
package com.raldavia.scp.compents.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器的基类，持有数据列表，行视图由子类提供
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Items are appended to the internal list, so later changes to the passed collection do not
     * show in the adapter.
     */
    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }
}
