/*
 * Adapter for the host's console buttons, one row per ConsoleItem inflated from
 * item_console_layout. Binding a row fills its title and button icon from the item and attaches a
 * button listener for that kind of item. The listeners apply their camera, statistics or highlight
 * side effects and then hand the press to itemClickListener2. Highlight and enabled state are read
 * from the ConsoleItem enum constants, so every holder showing that item shares them.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.CameraController;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;

import java.util.List;

public class HostConsoleAdapter extends BaseListAdapter {
    private static final String TAG = "HostConsoleAdapter";

    final Context context;

    /**
     * Receives console button presses; the button listeners call it without a null check, so it
     * has to be set before any button is pressed.
     */
    protected OnItemClickListener<HostConsolePopupWindow.ConsoleItem> itemClickListener2;

    public HostConsoleAdapter(Context context, List<HostConsolePopupWindow.ConsoleItem> items) {
        // setItems runs inside the constructor before context is assigned; binding, which reads
        // context, can only happen after construction.
        DI.inject(this);
        setItems(items);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_console_layout, parent, false);
        return new HostConsoleViewHolder(root);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        // super attaches row-wide click handlers only if the base itemClickListener is set, which
        // this class's setOnItemClickListener does not do.
        super.onBindViewHolder(holder, i);
        HostConsolePopupWindow.ConsoleItem item = (HostConsolePopupWindow.ConsoleItem) getItemAt(i);
        holder.bindItem(item);
        // unbindItem is empty in HostConsoleViewHolder, so this call changes nothing.
        holder.unbindItem(item);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener goes to itemClickListener2, which the button listeners use, leaving the
        // base itemClickListener untouched.
        this.itemClickListener2 = listener;
    }

    public class HostConsoleViewHolder extends BaseListAdapter<HostConsolePopupWindow.ConsoleItem>.BaseViewHolder {

        private TextView titleView;
        Button checkButton;
        View rootView;
        HostConsolePopupWindow.ConsoleItem item;
        // enclosing adapter, reached by the button click listeners
        final HostConsoleAdapter adapter = HostConsoleAdapter.this;

        @Override
        public void bindItem(Object item) {
            bindConsoleItem((HostConsolePopupWindow.ConsoleItem) item);
        }

        public void bindConsoleItem(final HostConsolePopupWindow.ConsoleItem item) {
            this.item = item;
            // The views are looked up again from the row's root view on every bind.
            titleView = (TextView) rootView.findViewById(R.id.text);
            checkButton = (Button) rootView.findViewById(R.id.check_button);
            // Rows are recycled and the flash row may disable the button, so each bind re-enables
            // it first.
            checkButton.setEnabled(true);

            // ConsoleItem is an enum, so each case picks the title, icon and listener for one
            // console button.
            switch (this.item) {
                case switchCamera:
                    titleView.setText(context.getText(R.string.switch_camera));
                    checkButton.setBackgroundResource(R.drawable.ic_live_switch_camera);
                    checkButton.setOnClickListener(new ConsoleSwitchCameraListener(this));
                    break;

                case moreBeautiful:
                    //美肌
                    titleView.setText(context.getText(R.string.beauty_face));
                    checkButton.setBackgroundResource(
                            item.isHighlighted() ? R.drawable.ic_live_filter_on : R.drawable.ic_live_filter_off);
                    // The camera's beauty effect is set from the item's flag on every bind,
                    // keeping the camera in step with the icon shown.
                    CameraController.INSTANCE.setBeautyEnabled(item.isHighlighted(), context);
                    checkButton.setOnClickListener(new ConsoleBeautyListener(this, item));
                    break;

                case flashLight:
                    //闪光灯
                    titleView.setText(context.getText(R.string.flash_light));
                    checkButton.setBackgroundResource(R.drawable.selector_live_flash_light);
                    // A disabled flash item shows the disabled icon and gets a disabled button, so
                    // its listener is not called; otherwise the icon follows the highlight flag.
                    if (!this.item.isEnabled()) {
                        checkButton.setBackgroundResource(R.drawable.ic_live_flash_light_disable);
                    } else {
                        checkButton.setBackgroundResource(
                                item.isHighlighted() ? R.drawable.ic_live_flash_light_on : R.drawable.ic_live_flash_light_off);
                    }
                    checkButton.setEnabled(item.isEnabled());
                    checkButton.setOnClickListener(new ConsoleFlashLightListener(this, item));
                    break;

                case administrator:
                    //管理人员
                    titleView.setText(context.getText(R.string.UserInfo_administrator));
                    checkButton.setBackgroundResource(R.drawable.icon_admin);
                    checkButton.setOnClickListener(new ConsoleAdministratorListener(this));
                    break;

                case bulletin:
                    //公告牌
                    titleView.setText(context.getText(R.string.bulletin_board));
                    checkButton.setBackgroundResource(R.drawable.ic_bulletin_board);
                    checkButton.setOnClickListener(new ConsoleBulletinListener(this));
                    break;

                case share:
                    //分享
                    titleView.setText(context.getText(R.string.live_share));
                    checkButton.setBackgroundResource(R.drawable.ic_live_share_host);
                    checkButton.setOnClickListener(new ConsoleShareListener(this));
                    break;

                case redPacket:
                    // 红包
                    titleView.setText(context.getText(R.string.red_packet));
                    checkButton.setBackgroundResource(R.drawable.rp_icon);
                    checkButton.setOnClickListener(new ConsoleRedPacketListener(this));
                    break;

                default:
                    // Items with no case here get no title, icon or listener from this bind and
                    // are logged as errors.
                    Logger.error(TAG, "itemView Error");
                    break;
            }
        }

        @Override
        public void unbindItem(HostConsolePopupWindow.ConsoleItem item) {
        }

        public HostConsoleViewHolder(View itemView) {
            super(itemView);
            // rootView is the inflated row; bindConsoleItem and the button listeners use it.
            this.rootView = itemView;
        }
    }
}
