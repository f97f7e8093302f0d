/*
 * Animated row of portrait views that spins like a reel and then settles on one user. setUsers
 * builds one PickerPortraitView per user and fixes the middle index as the center slot. startAnim
 * runs a 10 ms PickTask whose HANDLE_PICK messages, carrying elapsed time, go to mHandler.
 * onPickTick moves the row at a speed that ramps up for two thirds of totalTime and down for the
 * rest, and rotates the list each time a full slot is passed. At the end, startUpdate schedules
 * UpdateTask on updateTimer, and checkPickEnd moves the row one pixel per step until it is
 * aligned, then stops and calls the PickEndListener.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeaderAnimPickerView extends RelativeLayout {
    private static final String TAG = "PickerView";

    private final int HANDLE_UPDATE = 0;
    private final int HANDLE_PICK = 1;

    private Paint mPaint;

    private int mBitmapWidth;
    private int mBitmapHeight;
    private int maginBitmap;
    private int mViewWidth;
    private int mViewHeight;

    private int mCurrentSelected;

    private List<PickerPortraitView> mPickList;

    private Timer pickTimer;
    private Timer updateTimer;

    /**
     * Speeds are pixels per 1000 ticks: onPickTick moves currentSpeed / 1000 px every 10 ms tick.
     * So 2000 is 2 px per tick, and maxSpeed, 60000, is 60 px per tick.
     */
    private float currentSpeed = 2000;
    private final float minSpeed = 2000;
    private final float maxSpeed = 6000 * 10;

    private float accelTime;
    private float decelTime;
    private float totalTime = 4500;
    private float accelSpeed;
    private float decelSpeed;

    /**
     * Tick period in milliseconds for both timers, and also the step PickTask adds to elapsed.
     */
    private final float timeScale = 10;
    private List<UserInfo> mUserInfos = new ArrayList<>();

    /**
     * Offset of the row from its aligned position. advanceMove subtracts one slot, bitmap width
     * plus margin, each time the offset passes a slot.
     */
    private float mMoveLen = 0;

    private float totalMove = 0;

    private PickTask pTask;
    private PickEndListener mOnPickEndListener;

    private int updateSpeed;

    private UpdateTask uTask;

    private Context context;

    public HeaderAnimPickerView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public HeaderAnimPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public void setOnPickEndListener(PickEndListener mOnPickEndListener) {
        this.mOnPickEndListener = mOnPickEndListener;
    }

    public void setSelectedPosition(int pos) {
        Logger.info(TAG, "set selected position:" + pos);
        resetSpeeds();
        // Number of slots between the wanted position and the center index.
        int moveTime = pos - mCurrentSelected;
        if (mPickList != null && !mPickList.isEmpty()) {
            // Rounds the current distance down to whole laps of the list and takes moveTime slots
            // off. Example with 5 views, a 100 px slot and the default 13950 px: 13950 / 500 is 27
            // laps, 27 * 5 - 2 is 133 slots, so totalMove becomes 13300.
            totalMove = ((int) (totalMove) / (mPickList.size() * (mBitmapWidth + maginBitmap)) * mPickList.size() - moveTime)
                    * (mBitmapWidth + maginBitmap);
            // Inverts the distance formula in computeAccel so the speed profile covers that
            // distance: 13300 * 10 / 31 is about 4290 ms.
            totalTime = totalMove * timeScale / 31f;
            computeAccel();
        }
    }

    public void startAnim() {
        Logger.info(TAG, "start Anim");
        pickTimer = new Timer();
        updateTimer = new Timer();
        pTask = new PickTask(mHandler);
        // Only pickTimer is scheduled here; updateTimer stays idle until startUpdate uses it when
        // spinning ends.
        pickTimer.schedule(pTask, 0, (long) timeScale);
    }

    Handler mHandler = new HeaderHandler(this);

    private void stopPickTimer() {
        if (pickTimer != null) {
            Logger.info(TAG, "pick timer stop");
            pickTimer.cancel();
            pickTimer = null;
        }
        if (pTask != null) {
            Logger.info(TAG, "pick timer stop");
            pTask.cancel();
            pTask = null;
        }

    }

    private void stopUpdateTimer() {
        if (updateTimer != null) {
            Logger.info(TAG, "update timer stop");
            updateTimer.cancel();
            updateTimer = null;
        }

        if (uTask != null) {
            Logger.info(TAG, "update task stop");
            uTask.cancel();
            uTask = null;
        }
    }

    private void idleStep() {

    }

    /**
     * Moves the last view to the front, so after the row has shifted one slot to the right each
     * index maps back to its slot.
     */
    private void rotateList() {
        PickerPortraitView lastView = mPickList.get(mPickList.size() - 1);
        mPickList.remove(mPickList.size() - 1);
        mPickList.add(0, lastView);
    }

    private void initLayout() {
        mPickList = new ArrayList<PickerPortraitView>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mBitmapWidth = DisplayUtil.dp2px(context, 44);
        mBitmapHeight = DisplayUtil.dp2px(context, 62);
        maginBitmap = DisplayUtil.dp2px(context, 20);
        mViewWidth = DisplayUtil.dp2px(context, 60);
        mViewHeight = DisplayUtil.dp2px(context, 64);
        resetSpeeds();
        computeAccel();
    }

    private void resetSpeeds() {
        currentSpeed = minSpeed;
        totalTime = 4500;
        mMoveLen = 0;
        totalMove = 0;
        computeAccel();
    }

    /**
     * Splits totalTime 2:1 into ramp-up and ramp-down, so speed climbs from minSpeed to maxSpeed
     * and back. With 4500 ms that is 300 ticks up at about 193.3 per tick and 150 ticks down at
     * about 386.7. The average speed is 31000, or 31 px per tick, so totalMove is 450 ticks * 31 =
     * 13950 px.
     */
    private void computeAccel() {
        accelTime = totalTime * (2 / 3f);
        decelTime = totalTime - accelTime;
        accelSpeed = (maxSpeed - minSpeed) / (accelTime / timeScale);
        decelSpeed = (maxSpeed - minSpeed) / (decelTime / timeScale);
        totalMove = totalTime * 31f / timeScale;
    }

    class PickTask extends TimerTask {
        Handler handler;
        float elapsed;

        public PickTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            elapsed += timeScale;
            handler.sendMessage(handler.obtainMessage(HANDLE_PICK, elapsed));
        }
    }

    private void layoutViews() {
        // The center view is shifted by mMoveLen from the centered position, and its neighbors
        // follow at whole-slot spacing on each side.
        float startX = (float) (mViewWidth / 2.0 - mBitmapWidth / 2.0 + mMoveLen);
        mPickList.get(mCurrentSelected).setX(startX);
        int i = 1;
        while (mCurrentSelected - i >= 0) {
            layoutNeighbor(i, -1);
            i++;
        }
        i = 1;
        while (mCurrentSelected + i < mPickList.size()) {
            layoutNeighbor(i, 1);
            i++;
        }
        invalidate();
    }

    private void layoutNeighbor(int i, int mode) {
        float startX = (float) (mViewWidth / 2.0 - mBitmapWidth / 2.0 + mMoveLen);
        float x = i * mode * (maginBitmap + mBitmapWidth) + startX;
        mPickList.get(mCurrentSelected + mode * i).setX(x);
    }

    private void clearViews() {
        removeAllViews();
        mPickList.clear();
    }

    private void createViews() {
        Logger.info(TAG, "init imageViews");
        clearViews();

        for (int i = 0; i < mUserInfos.size(); i++) {
            // Places view i (i - center) slots from the middle. With 5 users the center is index
            // 2, so view 0 starts two slots to the left.
            float dX = mViewWidth / 2 - mBitmapWidth / 2 + (i - mCurrentSelected) * (maginBitmap + mBitmapWidth);
            float dY = mViewHeight / 2 - mBitmapHeight / 2;
            PickerPortraitView imageView = new PickerPortraitView(context);
            imageView.setUserInfo(mUserInfos.get(i));
            imageView.setX(dX);
            imageView.setY(dY);
            addView(imageView);
            mPickList.add(imageView);
        }

    }

    public void setTotalTime(int time) {
        totalTime = time;
        computeAccel();
    }

    private void advanceMove(float dis) {
        mMoveLen += dis;
        if (mMoveLen > mBitmapWidth + maginBitmap) {
            rotateList();
            mMoveLen -= mBitmapWidth + maginBitmap;
        }
    }

    class UpdateTask extends TimerTask {

        Handler handler;

        public UpdateTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(HANDLE_UPDATE);
        }
    }

    /*
     * 如果处于中间位置左偏，则给图片一个靠左移动的动画， 反之则相反
     */
    private void startUpdate() {
        if (updateTimer != null) {
            // At half a slot or less, the row moves back left at -1 px per step toward 0; past
            // half a slot, it moves right at +1 px per step to a full slot. Nothing is scheduled
            // while updateTimer is null.
            if (mMoveLen <= (mBitmapWidth + maginBitmap) / 2) {
                uTask = new UpdateTask(mHandler);
                updateSpeed = -1;
                updateTimer.schedule(uTask, 0, (long) timeScale);
            } else {
                uTask = new UpdateTask(mHandler);
                updateSpeed = 1;
                updateTimer.schedule(uTask, 0, (long) timeScale);
            }
        }
    }

    /**
     * 回正动画每一步调用，移动到位后停止计时并通知结束
     */
    /* package */final void checkPickEnd() {
        // Within 1 px counts as arrived, because each step moves exactly 1 px from a float offset.
        if (Math.abs(mMoveLen) < 1 && updateSpeed == -1) {
            mMoveLen = 0;
            // The uTask check lets the end listener fire once for each settle.
            if (uTask != null) {
                stopUpdateTimer();
                if (mOnPickEndListener != null) {
                    mOnPickEndListener.onPickEnd();
                }
            }
        } else if (Math.abs(mMoveLen - mBitmapWidth - maginBitmap) < 1
                && updateSpeed == 1) {
            // Reaching a full slot is the same as one rotation plus an offset of 0.
            rotateList();
            mMoveLen = 0;
            layoutViews();
            if (uTask != null) {
                stopUpdateTimer();
                if (mOnPickEndListener != null) {
                    mOnPickEndListener.onPickEnd();
                }
            }
        } else {
            mMoveLen += updateSpeed;
            layoutViews();
        }
    }

    /**
     * 摇奖动画中会不断调用此方法
     *
     * @param elapsed 动画开始时间到调用这个方法时经历的时间（项目里用的float obj来承载）
     */
    /* package */final void onPickTick(float elapsed) {
        advanceMove(currentSpeed / 1000);
        layoutViews();
        // This tick's move is applied before the speed changes. Once elapsed reaches totalTime,
        // spinning stops and the aligning animation takes over.
        if (elapsed >= totalTime) {
            Logger.info(TAG, "do stop pick");
            startUpdate();
            stopPickTimer();
        } else if (elapsed <= accelTime) {
            currentSpeed += accelSpeed;
        } else {
            currentSpeed -= decelSpeed;
        }
    }

    public void setUsers(List<UserInfo> infos) {
        Logger.info(TAG, "set users size:" + infos.size());
        this.mUserInfos = infos;
        // Integer middle: 5 users and 4 users both give index 2.
        mCurrentSelected = mUserInfos.size() / 2;
        createViews();
    }

    public void reset() {
        // Cancels both timers before the speeds are reset, so no further tick is scheduled against
        // the restored offset.
        stopPickTimer();
        stopUpdateTimer();
        resetSpeeds();
    }

    public interface PickEndListener {
        public void onPickEnd();
    }
}
