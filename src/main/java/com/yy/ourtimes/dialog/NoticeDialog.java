/*
 * Shows a dialog whose layout resource comes from NoticeDialog.Builder and wires click listeners
 * onto it. Callers register listeners by view id with addButtonListener before the view is
 * created. onCreateView inflates the layout, hooks up an optional iv_close view, then applies
 * every registered listener.
 */
package com.yy.ourtimes.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ourtimes.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NoticeDialog extends BaseDialog {

    private Map<Integer, View.OnClickListener> listeners = new HashMap<Integer, View.OnClickListener>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        super.onCreateView(inflater, container, savedInstanceState);

        Builder builder = (Builder) this.builder;
        // layoutId defaults to 0, so setLayoutId must be called with a real layout before the
        // dialog is shown.
        View root = View.inflate(getContext(), builder.layoutId, null);
        View close = root.findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(new NoticeDismissClickListener(this));
        }

        // Every registered id must exist in the inflated layout, because findViewById returns null
        // for a missing id and the setOnClickListener call then throws. Listeners added after this
        // loop do not reach the current view.
        Iterator<Map.Entry<Integer, View.OnClickListener>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, View.OnClickListener> entry = it.next();
            root.findViewById(entry.getKey()).setOnClickListener(entry.getValue());
        }

        return root;
    }

    /**
     * Ignores id 0 and null listeners; a second listener for the same id replaces the first.
     */
    public NoticeDialog addButtonListener(int id, View.OnClickListener listener) {
        if (id != 0 && listener != null) {
            listeners.put(id, listener);
        }
        return this;
    }

    public static class Builder extends BaseDialog.Builder {
        protected int layoutId;

        public NoticeDialog.Builder setLayoutId(int id) {
            layoutId = id;
            return this;
        }
    }
}
