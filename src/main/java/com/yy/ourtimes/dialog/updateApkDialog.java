/*
 * Shows an app update prompt as a fragment dialog. build() attaches an UpdateBuilder, and
 * onCreateView splits the builder's info into a title line and a scrollable body. It also wires
 * the confirm and close views to listeners that report through getCallback. The callback is the
 * target fragment when one is set, and otherwise the hosting activity. A forced update hides the
 * close view.
 */
package com.yy.ourtimes.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;

/***
 * 版本更新提示Dialog
 */
public class updateApkDialog extends BaseDialog {
    private ImageView closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题Dialog
        setStyle(STYLE_NO_TITLE, R.style.update_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_update_apk, container, false);


        final UpdateBuilder builder = getBuilder();

        final TextView confirmButton = (TextView) root.findViewById(R.id.update_dialog_cancel);
        final TextView title = (TextView) root.findViewById(R.id.update_dialog_info);
        final TextView content = (TextView) root.findViewById(R.id.tv_update_content);
        // Lets the body text scroll inside its view when the text is longer than the view.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        setWidthRatio(0.86);
        // Any exception here, such as a null info failing at split, is printed, and the views not
        // yet filled keep their layout text.
        try {
            String info = builder.getInfo();
            String infos[] = info.split("\n");

            // When info consists only of line feeds, such as "\n\n", the first split is empty, and
            // the second split returns the whole string as the single title.
            if (infos.length == 0) {
                String infosTem[] = info.split("\r\n");

                if (infosTem.length == 0) {
                    infos = new String[1];
                } else {
                    infos = info.split("\r\n");
                }
            }
            // The title is the first line, so info "v2\nFixes" gives the title "v2".
            String titleStart = (infos[0] == null ? "   " : infos[0]);
            title.setText(titleStart);
            // The body is info after the title's length, so it keeps the leading line break:
            // "v2\nFixes" gives "\nFixes". A title longer than info gives an empty body.
            String contentStr = titleStart.length() <= info.length() ? info.substring(titleStart.length(), info.length()) : "";
            content.setText(contentStr);
            confirmButton.setText(builder.cancelText);
        } catch (Exception e) {
            e.printStackTrace();
        }


        closeButton = (ImageView) root.findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(new UpdateApkConfirmClickListener(this));
        closeButton.setOnClickListener(new UpdateApkCancelClickListener(this));
        // Hiding the close view removes the route through UpdateApkCancelClickListener for forced
        // updates.
        if (builder.isForced()) {
            closeButton.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * The target fragment wins whenever one is set. If it does not implement the callback, null is
     * returned without checking the activity, and the listeners then skip the report.
     */
    protected UpdateApkDialogCallback getCallback() {
        final Fragment target = getTargetFragment();

        if (target != null) {
            if (target instanceof UpdateApkDialogCallback) {
                return (UpdateApkDialogCallback) target;
            }
        } else if (getActivity() instanceof UpdateApkDialogCallback) {
            return (UpdateApkDialogCallback) getActivity();
        }

        return null;
    }

    /**
     * Casts the inherited builder field, so the dialog must come from UpdateBuilder.build(). Any
     * other builder type throws ClassCastException.
     */
    public UpdateBuilder getBuilder() {
        return (UpdateBuilder) builder;
    }

    /**
     * Supplies UpdateApkCancelDialogListener, which reports to onCancelUpdate just as the close
     * view does.
     */
    @Override
    protected BaseDialog.BaseDialogListener getCancelListener() {
        return new UpdateApkCancelDialogListener(this);
    }

    public interface UpdateApkDialogCallback {
        void onConfirmUpdate(int requestCode);

        void onCancelUpdate(int requestCode);
    }

    public static class UpdateBuilder extends BaseDialog.Builder {
        private String info;

        private String cancelText;
        private boolean isForced;

        {
            this.isForced = false;
        }

        public UpdateBuilder setInfo(String info) {
            this.info = info;
            return this;
        }

        public UpdateBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }


        public String getInfo() {
            return info;
        }

        public String getCancelText() {
            return cancelText;
        }

        public boolean isForced() {
            return isForced;
        }

        /**
         * Once set, the forced flag cannot be turned off again, because no method clears it.
         */
        public UpdateBuilder forceUpdate() {
            isForced = true;
            return this;
        }

        /**
         * Links the dialog to this builder twice: through the builder field, and through the
         * arguments bundle under the key bundleBuilder.
         */
        public updateApkDialog build() {

            final updateApkDialog dialog = new updateApkDialog();
            setId(5);
            dialog.builder = this;

            final Bundle arguments = new Bundle();
            arguments.putSerializable("bundleBuilder", dialog.builder);
            dialog.setArguments(arguments);

            return dialog;
        }

    }


}
