/*
 * Shows toasts, permission dialogs and popup tips. Plain toasts pass a duplicate filter:
 * isDuplicateMessage and isDuplicateResId share lastShowTime, and each remembers its own last text
 * or resource id, so the same content within four seconds of the last shown toast is dropped. The
 * reusable variants keep one custom-layout toast behind a weak reference and swap its text instead
 * of creating a new toast each time.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;

public class ToastUtil {
	private static final int DUPLICATE_INTERVAL_MS = 4000;//设置重复的时间间隔

	private static String lastMessage;//最后送去的信息
	private static int lastResId;//最后信息的id
	private static long lastShowTime;//最后信息的展示时刻
	private static WeakReference<Toast> lastToast = new WeakReference<Toast>(null);//由于toast的特性，为确保内存不会泄露，一般来说使用弱引用来装载

    public static void showToast(Context context, int resId) {
        if(context == null || isDuplicateResId(resId)) {
            return;
        }

        // The application context keeps the toast from holding on to the calling activity.
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }
    
    public static void showToast(Context context, String text) {
    	if(context == null) {
    		return;
    	}
    	// Empty text is replaced by the generic unknown-error string before the duplicate check,
    	// so repeated empty messages are filtered as one.
    	if(TextHelper.isEmpty(text)) {
    		text = context.getString(R.string.http_error_unknown);
    	}
        
        if (!isDuplicateMessage(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    public static Toast showAndReturnToast(Context context, String text) {
    	if (context == null) {
    		return null;
    	}
    	if (TextHelper.isEmpty(text)) {
    		text = context.getString(R.string.http_error_unknown);
    	}
    	
    	if (!isDuplicateMessage(text)) {
    		Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
    		toast.show();
    		return toast;
    	}
    	
    	// Null means no toast was shown, either for a null context or a filtered duplicate.
    	return null;
    }
    /**
     * 是否为重复的toast
     */
    private static boolean isDuplicateMessage(String str) {
        long currentTime = System.currentTimeMillis();
        boolean duplicate = false;
        // e.g. the same text at 0 ms and 3000 ms shows once; because a suppressed repeat does not
        // refresh lastShowTime, the same text at 4000 ms shows again.
        if(!TextHelper.isEmpty(str) && !TextHelper.isEmpty(lastMessage)
            && currentTime - lastShowTime < DUPLICATE_INTERVAL_MS
            && str.equals(lastMessage)) {
            duplicate = true;
        } else {
            lastMessage = str;
            lastShowTime = currentTime;
        }

        return duplicate;
    }

    private static boolean isDuplicateResId(int resId) {
        long currentTime = System.currentTimeMillis();
        boolean duplicate = false;
        // lastShowTime is shared with the text path, so a recent text toast also starts the
        // window, though only a matching lastResId makes an id a duplicate.
        if(currentTime - lastShowTime < DUPLICATE_INTERVAL_MS
            && resId == lastResId) {
            duplicate = true;
        } else {
            lastResId = resId;
            lastShowTime = currentTime;
        }

        return duplicate;
    }

    public static void showReusableToast(Context context, int resId) {
        String msg = context.getString(resId);
        Toast toast = obtainReusableToast(context, msg);
        toast.show();
    }

    public static void showReusableToastText(Context context, String text) {
        Toast toast = obtainReusableToast(context, text);
        toast.show();
    }

    private static Toast obtainReusableToast(Context context, String text) {
    	//这个方法的好处在于可以用一个实例toast实现不同内容或者文字的切换显示
        Toast toast = lastToast.get();
        if (toast == null) {
        	
            toast = createToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
            lastToast = new WeakReference<Toast>(toast);
          //居中显示
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Reuse relies on the view built by createToast, whose tv_toast text view receives the
            // new message.
            TextView tV = (TextView) toast.getView().findViewById(R.id.tv_toast);
            tV.setText(text);
        }

        return toast;
    }
    
    private static Toast createToast(Context context, String text, int duration) {
    	View v = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
    	TextView tV = (TextView) v.findViewById(R.id.tv_toast);
    	tV.setText(text);
    	Toast toast = new Toast(context);
    	toast.setView(v);
    	toast.setDuration(duration);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	return toast;
    }

    /**
     * PopupWindow的显示方法，
     * @param anchorView view对象
     * @param text 需要显示的字符串
     */
    public static void showPopupTip(View anchorView, String text) {
    	new com.yy.ourtimes.widget.PopupWindow.PopupWindowHelper(anchorView).showError(anchorView, text);//创建帮助类
    }

    /**
     * 显示一个dialog，提示用户去开启授权
     */
    public static void showNoCameraPermissionDialog(final FragmentActivity activity){
        Logger.info("Camera", "show no camera permission");
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setContentLayout(R.layout.layout_open_camera_faild)
                .setConfirmText(activity.getString(R.string.camera_help_confirm));
        // The dialog gets id 1 (the audio dialog uses 2) and a listener that opens the camera help
        // page on confirm.
        builder.setId(1);
        ConfirmDialog confirmDialog = builder.build();
        confirmDialog.setListener(new CameraHelpListener(activity));
        confirmDialog.showInActivity(activity);
    }

    public static void showNoAudioPermissionDialog(final FragmentActivity activity) {
        Logger.info("Camera", "show no audio permission");
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setContentLayout(R.layout.layout_no_audio_permission)
                .setConfirmText(activity.getString(R.string.camera_help_confirm));
        builder.setId(2);
        ConfirmDialog confirmDialog = builder.build();
        confirmDialog.setListener(new AudioHelpListener(activity));
        confirmDialog.showInActivity(activity);
    }

    public static void showLivePushState(Context context, boolean open) {
        if (open) {
            // Goes through the id path, so repeating the same state within four seconds shows only
            // one toast.
            showToast(context, R.string.live_push_on);
        } else {
            showToast(context, R.string.live_push_off);
        }
    }

}
