/*
 * RecyclerView adapter that places an optional header view before its items and an optional footer
 * view after them, and converts between item indexes and adapter positions. With a header, 3 items
 * and a footer, the adapter shows 5 rows: position 0 is the header, 1 to 3 are items 0 to 2, and 4
 * is the footer. Insert and remove methods take item indexes and add one to the notified position
 * when a header exists, while getItemAt and the click listeners work with adapter positions.
 */
package com.yy.ourtimes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

abstract public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<HeaderFooterAdapter<T>.HeaderFooterViewHolder> {

    /**
     * The three type constants are the distinct values getItemViewType returns for header, item
     * and footer rows.
     */
    protected static final int TYPE_HEADER = 99;

    protected static final int TYPE_ITEM = 98;

    protected static final int TYPE_FOOTER = 97;

    protected List<T> items;

    protected View headerView;

    protected View footerView;

    protected OnPositionClickListener itemClickListener;

    protected OnPositionLongClickListener itemLongClickListener;

    public HeaderFooterAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
        // Handlers go on every row, header and footer included, and report the adapter position,
        // so with a header the item index is the position minus one.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new HeaderFooterClickListener(this, position));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new HeaderFooterLongClickListener(this, position));
        }
    }

    public void setItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            // This is the new item's adapter position: with a header and 2 items, adding makes the
            // size 3 and the row lands at position 3; without a header it is the size minus one. A
            // footer sits after it and does not shift it.
            notifyItemInserted(hasHeader() ? items.size() : items.size() - 1);
        }
    }

    public void insertItem(T item, int position) {
        if (item != null) {
            items.add(position, item);
            if (hasHeader()) {
                // The header occupies position 0, so item index 0 is shown at position 1.
                notifyItemInserted(position + 1);
            } else {
                notifyItemInserted(position);
            }
        }
    }

    public void removeItem(T item) {
        if (item != null) {
            // The index is read before removal because remove(Object) only reports success.
            int position = items.indexOf(item);
            if (items.remove(item)) {
                if (hasHeader()) {
                    notifyItemRemoved(position + 1);
                } else {
                    notifyItemRemoved(position);
                }
            }
        }
    }

    public void removeItemAt(int position) {
        // Here position is an item index checked against the item list, unlike getItemAt, which
        // takes an adapter position.
        if (position >= 0 && position < items.size()) {
            if (hasHeader()) {
                items.remove(position);
                notifyItemRemoved(position + 1);
            } else {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public T getItemAt(int position) {
        T item = null;
        // The header and footer positions both return null: with a header the footer sits at size
        // plus one, and without one at size, each outside the checked range.
        if (headerView != null) {
            if (position > 0 && position <= items.size()) {
                item = items.get(position - 1);
            }
        } else {
            if (position >= 0 && position < items.size()) {
                item = items.get(position);
            }
        }
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with a header and a footer but no items, position 0 is
        // the header and position 1 the footer.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The header and the footer each add one row to the item count.
        if (hasHeader()) {
            if (hasFooter()) {
                return items == null ? 2 : items.size() + 2;
            }
            return items == null ? 1 : items.size() + 1;
        } else if (hasFooter()) {
            return items == null ? 1 : items.size() + 1;
        }
        return items == null ? 0 : items.size();
    }

    public void setHeaderView(View view) {
        // Passing null removes the header slot from the count.
        headerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // This acts only when view is the current header and is still attached; it detaches the
        // view from its parent and refreshes.
        if (view == headerView && view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnPositionClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnPositionLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    abstract public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }

        abstract public void bindItem(Object item);

        abstract public void unbindItem(T item);
    }

    protected class HeaderViewHolder extends HeaderFooterViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object item) {
        }

        @Override
        public void unbindItem(T item) {
        }
    }

    public class FooterViewHolder extends HeaderFooterViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object item) {
        }

        @Override
        public void unbindItem(T item) {
        }
    }

    public interface OnPositionClickListener {
        void onItemClick(int position);
    }

    public interface OnPositionLongClickListener {
        void onItemLongClick(int position);
    }
}
