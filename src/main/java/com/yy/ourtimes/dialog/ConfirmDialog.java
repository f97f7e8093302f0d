/*
 * Two-button confirm dialog whose title, hint, button texts, optional extra layout and
 * cancel-button visibility come from its own Builder. onCreate lets BaseDialog restore the
 * builder, then applies the confirm style and a fixed width from resources. onCreateView fills the
 * views and passes this dialog to the click listener classes for both buttons. getCallback decides
 * who hears the result: an explicit listener first, then the target fragment, then the activity.
 * Cancelling the dialog itself is reported through ConfirmDialogCancelDialogListener.
 */
package com.yy.ourtimes.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.TextHelper;

public class ConfirmDialog extends BaseDialog {

    /**
     * Set only from code; it is not stored in the arguments bundle.
     */
    private ConfirmDialogCallback listener;

    public void setListener(ConfirmDialogCallback listener) {
        this.listener = listener;
    }

    public interface ConfirmDialogCallback {
        void onConfirm(int targetRequestCode, Object tag);

        void onCancel(int targetRequestCode);
    }

    /**
     * The same callback under the name some hosts implement.
     */
    public interface ConfirmListener extends ConfirmDialogCallback {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_confirm, container, false);
        // The restored builder must be a ConfirmDialog.Builder for getBuilder's cast to succeed.
        Builder _b = getBuilder();
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        TextView tv_hint_message = (TextView) contentView.findViewById(R.id.tv_hint_message);
        ViewGroup layout_content_view = (ViewGroup) contentView.findViewById(R.id.layout_content_view);
        
        // Hiding cancel also hides the splitter, leaving the confirm button alone, and no cancel
        // click listener is attached.
        if (_b.hideCancel) {
            tv_cancel.setVisibility(View.GONE);
            contentView.findViewById(R.id.btn_splitter).setVisibility(View.GONE);
        } else {
            if (!TextHelper.isEmpty(_b.cancelText)) {
                tv_cancel.setText(_b.cancelText);
            }
            tv_cancel.setOnClickListener(new ConfirmDialogCancelClickListener(this));
        }
        if (!TextHelper.isEmpty(_b.confirmText)) {
        	tv_confirm.setText(_b.confirmText);
        }
        tv_confirm.setOnClickListener(new ConfirmDialogConfirmClickListener(this));
        if (_b.contentLayout != 0) {
        	// Inflated with a null parent, so the extra view's root layout parameters from XML are
        	// not applied before addView.
        	layout_content_view.addView(inflater.inflate(_b.contentLayout, null));
        }
        
        // An empty or null title hides the message line instead of showing blank text.
        if (TextUtils.isEmpty(_b.title)) {
            tv_message.setVisibility(View.GONE);
        } else {
			tv_message.setText(_b.title);
        }
        if (TextUtils.isEmpty(_b.hint)) {
            tv_hint_message.setVisibility(View.GONE);
        } else {
			tv_hint_message.setVisibility(View.VISIBLE);
			tv_hint_message.setText(_b.hint);
		}
        return contentView;
    }
    
    public Builder getBuilder() {
        return (Builder) builder;
    }

    protected ConfirmDialogCallback getCallback() {
        if (listener != null) {
            return listener;
        } else {
            // A target fragment that does not implement the callback yields null; the activity is
            // checked only when no target is set.
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                if (targetFragment instanceof ConfirmDialogCallback) {
                    return (ConfirmDialogCallback) targetFragment;
                }
            } else if (getActivity() instanceof ConfirmDialogCallback) {
                return (ConfirmDialogCallback) getActivity();
            }
        }
        return null;
    }

    @Override
    protected BaseDialogListener getCancelListener() {
        return new ConfirmDialogCancelDialogListener(this);
    }

    public static class Builder extends BaseDialog.Builder {
        @SuppressWarnings("unused")
        Object tag;
        private String title;
        private String hint;
        private String confirmText;
        private String cancelText;
        private int contentLayout = 0;
        private boolean hideCancel = false;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }
        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }
        public Builder setContentLayout(int layoutRes) {
        	this.contentLayout = layoutRes;
        	return this;
		}
        public Builder hideCancel() {
            this.hideCancel = true;
            return this;
        }
        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.builder = this;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseDialog.KEY_BUNDLE_BUILDER, dialog.builder);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the style that BaseDialog.onCreate set; this still takes effect because the
        // dialog window has not been created yet.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ConfirmDialog);
        if (getBuilder() != null) {
            // Set after super.onCreate has restored the builder and before onStart, so the window
            // width comes from this dimension rather than the 0.8 screen ratio.
            getBuilder().setWidth(getResources().getDimensionPixelSize(R.dimen.confirm_dialog_width));
        }
    }
}
