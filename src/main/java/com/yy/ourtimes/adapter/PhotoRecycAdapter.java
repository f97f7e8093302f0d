/*
 * Shows photo URLs as square image cells, with an optional header cell at position 0. Header
 * holders wrap headerView and are never bound; other cells are new SquareImageViews whose image is
 * loaded from the URL string.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.SquareImageView;

public class PhotoRecycAdapter extends HeaderFooterAdapter<String> {

    private static final String TAG = "PhotoRecycAdapter";
    private Context context;

    public PhotoRecycAdapter(Context context) {
        this.context = context;

    }


    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderFooterViewHolder holder;
        SquareImageView imageView = new SquareImageView(parent.getContext());
        if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(headerView);
        } else {
            holder = new PhotoViewHolder(imageView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header cell has no item to bind, so binding is skipped for it.
        if (hasHeader() && position == 0) {

        } else {
            holder.bindItem(getItemAt(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 reports TYPE_HEADER, so onCreateViewHolder builds its
        // holder from headerView.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }




    private class PhotoViewHolder extends HeaderFooterViewHolder {

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object item) {
            bindPhoto((String) item);
        }

        /**
         * The parameter type is String because the adapter is declared with String items.
         */
        @Override
        public void unbindItem(String item) {
        }

        public void bindPhoto(String item) {
            // The holder only works on an ImageView root; any other itemView is left untouched.
            if (itemView == null || !(itemView instanceof ImageView)) {
                return;
            }
            ((ImageView) itemView).setAdjustViewBounds(true);
            ((ImageView) itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty URL returns without calling ImageLoader.
            if (TextHelper.isEmpty(item)) {
                return;
            } else {
                ImageLoader.loadImage(item, (ImageView) itemView);
            }
        }
    }
}
