/*
 * RecyclerView adapter over RecyclerItem entities. Each item's view type comes from its
 * getRecyclerType, so subclasses can create a different holder per type. Its list edits either
 * send precise insert or remove notifications or fall back to a full refresh, and some variants
 * let the caller send no notification at all. Binding attaches click and long-click handlers that
 * report the row position, not the item.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.ourtimes.entity.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

abstract public class EntityListAdapter extends RecyclerView.Adapter<EntityListAdapter.EntityViewHolder> {

    protected List<RecyclerItem> entities;

    protected EntityItemClickListener itemClickListener;

    protected EntityItemLongClickListener itemLongClickListener;

    public Context context;

    protected EntityListAdapter(Context context) {
        entities = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {
        // The handlers store the position from this bind; a row that is not rebound after items
        // shift keeps reporting that stored position.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new EntityClickHandler(this, holder, position));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new EntityLongClickHandler(this, holder, position));
        }
    }

    /**
     * Keeps the first position entities and puts a copy of items after them, dropping everything
     * that followed: with 5 entities, position 2 and 3 new items, the result is e0, e1, n0, n1,
     * n2. A position above the count does nothing, a negative one keeps no entities, and null
     * items just truncate.
     */
    public void replaceItemsFrom(int position, List<RecyclerItem> items) {
        if (position <= getItemCount()) {
            List<RecyclerItem> temp = new ArrayList<>();
            for (int i = 0; i < position; i++) {
                temp.add(entities.get(i));
            }
            if (items != null) {
                temp.addAll(new ArrayList<>(items));
            }
            this.entities = temp;
            notifyDataSetChanged();
        }
    }

    public void setItems(List<RecyclerItem> items) {
        // Unlike the other adapters here, null is ignored rather than clearing the list; an empty
        // list does empty it.
        if (items != null) {
            entities = new ArrayList<>(items);
            notifyDataSetChanged();
        }
    }

    public List<RecyclerItem> getItems() {
        return entities;
    }

    public void insertItems(int position, List<RecyclerItem> items) {
        insertItems(position, items, false);
    }

    public void addItems(List<RecyclerItem> items) {
        if (items != null && !items.isEmpty()) {
            /* 复制一次，防止对原列表操作 */
            entities.addAll(new ArrayList<RecyclerItem>(items));
            notifyDataSetChanged();
        }
    }

    public void addItem(RecyclerItem item) {
        // There is no null check here, so null entries can occur; getItemViewType maps them to
        // type 0.
        entities.add(item);
        notifyItemInserted(entities.size() - 1);
    }

    public void insertItem(int position, RecyclerItem item) {
        if (item != null) {
            insertItem(position, item, true);
        }
    }

    public void appendItem(RecyclerItem item) {
        // Same as addItem, but it redraws every row instead of announcing one insertion.
        entities.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int position, RecyclerItem item, boolean notify) {
        // With notify false nothing is sent, so the caller has to send a notification itself.
        entities.add(position, item);
        if (notify)
            notifyItemInserted(position);
    }

    public void removeItemAt(int position) {
        removeItem(position, true);
    }

    public void removeItem(int position, boolean notify) {
        // An out-of-range position throws IndexOutOfBoundsException; notify false still sends a
        // full refresh here, unlike the insert methods.
        entities.remove(position);
        if (notify) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public RecyclerItem setItem(int position, RecyclerItem item) {
        RecyclerItem old = null;
        if (item != null) {
            // A null item leaves the list unchanged and returns null; otherwise the replaced
            // entity is returned.
            old = entities.set(position, item);
            notifyDataSetChanged();
        }
        return old;
    }

    public RecyclerItem getItemAt(int position) {
        return (position < entities.size() && position >= 0) ? entities.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list and null entries both map to view type 0.
        return (position >= 0 && position < entities.size() && entities.get(position) != null) ?
                entities.get(position).getRecyclerType() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(EntityItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(EntityItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void insertItems(int position, List<RecyclerItem> items, boolean notify) {
        if (items != null && !items.isEmpty()) {
            entities.addAll(position, new ArrayList<RecyclerItem>(items));
            if (notify) {
                // The inserted range starts at position and spans items.size() rows.
                notifyItemRangeInserted(position, items.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    abstract public class EntityViewHolder<T> extends RecyclerView.ViewHolder {

        public EntityViewHolder(View itemView) {
            super(itemView);
        }

        abstract public void bindItem(T item);

        abstract public void unbindItem(T item);
    }

    public interface EntityItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface EntityItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
