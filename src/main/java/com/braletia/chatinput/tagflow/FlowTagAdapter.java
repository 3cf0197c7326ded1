package com.braletia.chatinput.tagflow;

import android.view.View;

import java.util.List;

/**
 * The tags of a flow layout, a view made for each item.
 */
public abstract class FlowTagAdapter<T> {
    private final List<T> items;

    public FlowTagAdapter(List<T> items) {
        // The list is kept, not copied. A null list counts as 0 items.
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View createTagView(FlowLayout parent, int position, T item);
}
