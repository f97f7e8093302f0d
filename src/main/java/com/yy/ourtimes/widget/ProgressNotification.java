/*
 * Keeps an ongoing, non-auto-cancelling progress notification under a fixed id. Progress calls
 * store a percentage and post ProgressRefreshTask on a background HandlerThread after 300 ms,
 * while refreshNotification pushes the stored percentage to the manager. The running flag allows
 * only one post until cancel or start resets it, so later updates in that window only change
 * progress. cancel quits the thread and leaves handler null, so start must be called before
 * further updates are posted again.
 */
package com.yy.ourtimes.widget;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressNotification {
    private int notifyId = 0;
    private int progress = 0;
    private Context context;
    private NotificationCompat.Builder builder = null;
    private NotificationManager manager = null;
    private HandlerThread thread = null;
    private Handler handler = null;
    private Runnable task = null;
    /**
     * Gate for posting the refresh task: it is true after construction, cancel and start, and the
     * first progress call sets it to false.
     */
    AtomicBoolean running = new AtomicBoolean(true);

    /**
     * 构造函数，创建一个通知，默认进度为0，自己负责更改
     *
     * @param context 传入的上下文
     */
    public ProgressNotification(Context context, int notificationId) {
        notifyId = notificationId;
        this.context = context;
        init();
    }

    /**
     * 初始化函数
     */
    private void init() {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        thread = new HandlerThread("ProgressThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        task = new ProgressRefreshTask(this);
    }

    /**
     * 显示通知
     *
     * @param icon  通知图标（资源id）
     * @param title 通知标题（资源id）
     * @param text  通知内容（资源id）
     */
    public void showNotification(int icon, int title, int text) {
        // A value of -1 keeps whatever icon, title or text the builder already holds.
        if (-1 != icon)
            builder.setSmallIcon(icon);
        if (-1 != title)
            builder.setContentTitle(context.getResources().getText(title));
        if (-1 != text)
            builder.setContentText(context.getResources().getText(text));
        manager.notify(notifyId, builder.build());
    }

    /**
     * 更新进度
     *
     * @param done  已完成
     * @param total 总数
     */
    public void updateProgress(int done, int total) {
        // A total of 0 or less is ignored entirely, so progress and the flag stay unchanged.
        if (total > 0) {
            // Rounds up, so done 1 of total 3 gives ceil(33.33) = 34.
            progress = (int) Math.ceil(done * 100.0 / total);
            // After cancel the handler is null, so updates only store the value until start
            // creates a new thread.
            if (running.get() && handler != null)
                handler.postDelayed(task, 300);
            running.set(false);
        }
    }

    /**
     * 更新进度
     *
     * @param percent 百分比
     */
    public void setProgress(int percent) {
        progress = percent;
        if (running.get() && handler != null)
            handler.postDelayed(task, 300);
        running.set(false);
    }

    final void refreshNotification() {
        // Shows a determinate bar with a maximum of 100 and the stored percentage.
        builder.setProgress(100, progress, false);
        manager.notify(notifyId, builder.build());
    }

    /**
     * 撤销通知
     */
    public void cancel() {
        if (task != null) {
            if (handler != null)
                handler.removeCallbacks(task);
        }
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
        manager.cancel(notifyId);
        running.set(true);
        progress = 0;
    }

    /**
     * 重启通知
     */
    public void start() {
        // cancel runs first so the old thread is quit and the notification removed before a new
        // thread is made; task from init is kept and reused.
        cancel();
        thread = new HandlerThread("ProgressThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        running.set(true);
    }
}
