/*
 * Turns the source of an img tag in Html text into a drawable: the source must be a decimal
 * resource id, and the drawable is bounded to a 16dp square.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.yy.ourtimes.util.DisplayUtil;

class HtmlImageGetter implements Html.ImageGetter {
    final UserListAdapter adapter;
    final Context context;

    HtmlImageGetter(UserListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A source that is not an integer makes parseInt throw NumberFormatException.
        int resId = Integer.parseInt(source);
        Drawable drawable = context.getResources().getDrawable(resId);
        int size = DisplayUtil.dpToPx(16);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }
}
