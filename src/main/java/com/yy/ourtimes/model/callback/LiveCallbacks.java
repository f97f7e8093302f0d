/*
 * Declares the listener contracts for a live room: joining and leaving, video streams and quality,
 * chat and bulletins, co-hosting requests and link control, and network state. It also covers
 * sharing and reporting, mute and administrator management, and pushed events such as praise,
 * online count and entrance shows. Request-style interfaces pair a success method with a failure
 * method, most of which take a String reason or an int result code with a message. Push-style
 * interfaces declare only the event.
 */
package com.yy.ourtimes.model.callback;

import com.zalsaza.live.YCMessage;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;
import com.yy.ourtimes.entity.Administrator.AdministratorResponse;
import com.yy.ourtimes.entity.ScrollEntry;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.PrepLiveAdInfo;
import com.yy.ourtimes.entity.ShareInfo2;
import com.yy.ourtimes.entity.ChatMessage;
import com.yy.ourtimes.entity.MessageSource;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.PurchaseState;
import com.yy.ourtimes.model.response.RoomData.LiveInfo;
import com.yy.ourtimes.model.response.RoomData.RoomRoster;

import java.util.ArrayList;
import java.util.List;

/**
 * Live相关回调函数接口
 */
public interface LiveCallbacks {

    /**
     * 举报回调
     */
    interface ReportLive {

        /**
         * 举报成功
         */
        void ReportLiveSuccess();

        /**
         * 举报失败
         */
        void ReportLiveFailed(String reason);
    }

    /**
     * 获取分享信息回调
     */
    interface LiveGetShareInfo {
        //获取成功
        void onLiveGetShareInfoSuccess(ShareInfo2 url);

        //获取失败
        void onLiveGetShareInfoFail(int resCode, String msg);
    }

    /**
     * 获取房间内分享宣传语
     */
    interface GetShareIconText{
        /**
         * Both methods take no arguments; the interface signals the start and the stop of the
         * share text and nothing else.
         */
        void onShareIconTextStart();
        void onShareIconTextStop();
    }

    /**
     * 分享回调
     */
    interface LiveShare {
        /**
         * 内部分享（在线列表分享）成功
         * @param userId
         */
        void onInnerShareSuccess(String userId);

        /**
         * 内部分享失败
         * @param reason
         */
        void onInnerShareFailure(String reason);

        /**
         * 第三方平台的分享成功
         * @param shareChannel
         */
        void on3pShareSuccess(String shareChannel);
    }

    /**
     * 进房回调
     */
    interface LiveRoom {
        /**
         * 进房成功
         *
         * @param idle
         */
        void onJoinRoomSuccess(boolean idle);

        /**
         * 进房失败
         *
         * @param resCode
         * @param reason
         */
        void onJoinRoomFailure(int resCode, String reason);
    }

    /**
     * 退房回调
     */
    interface LeaveRoom {
        /**
         * A single notification with no arguments and no failure path.
         */
        void onLeaveLiveRoom();
    }

    /**
     * 主持人视频推流回调
     */
    interface LiveStream {
        /**
         * 主持人视频流回来
         *
         * @param infoList
         */
        void onVideoStream(YCMessage.VideoStreamInfo infoList);

        /**
         * 主持人视频暂停时
         */
        void onHostVideoPause();
    }

    /**
     * Both methods take no arguments, so the implementer learns only the direction of the change,
     * not its cause.
     */
    interface HostBackground {
        void onHostBackground();

        void onHostForeground();
    }

    /**
     * 直播视频码率变化回调
     */
    interface LiveVideoQuality {
        /**
         * Hands over the YCMessage.VideoCodeRateInfo as its only argument; there is no failure
         * method.
         */
        void onLiveVideoQualityUpdate(YCMessage.VideoCodeRateInfo videoCodeRateInfo);
    }

    /**
     * 参与用户收到回调
     */
    interface LiveUsers {
        //返回在线用户列表
        void onGetOnlineUsers(List<UserInfo> users);

        /**
         * 入房退房的消息回调
         *
         * @param enterUsers
         * @param quitUsers
         */
        void onUserEnterQuitChannel(ArrayList<UserInfo> enterUsers, ArrayList<UserInfo> quitUsers);
    }

    /**
     * 连麦嘉宾回调
     */
    interface LiveGuest {
        /**
         * 嘉宾收到自己被选为连麦用户的回调
         *
         * @param userInfo
         * @param direction
         */
        void onMeSelectedAsLinkUser(UserInfo userInfo, boolean direction);

        /**
         * 收到别人被选为连麦用户的回调
         *
         * @param userInfo
         * @param direction
         */
        void onOtherSelectedAsLinkUser(UserInfo userInfo, boolean direction);
    }

    /**
     * 主持人连麦结果回调
     */
    interface LiveHost {
        /**
         * Failure gives only a String reason, with no result code.
         */
        void onLinkFailure(String reason);

        /**
         * Success passes the linked user's info together with the boolean linkUserNeedStart in one
         * call.
         */
        void onLinkSuccess(UserInfo linkUserInfo, boolean linkUserNeedStart);
    }

    /**
     * 直播结束的回调
     */
    interface LiveEnd {
        /**
         * onLiveEnd reports an ended live with a reason, while onForceEndLive reports only whether
         * a forced end succeeded.
         */
        void onLiveEnd(String reason);

        void onForceEndLive(boolean success);
    }

    /**
     * 直播网络状况回调
     */
    interface LiveNetworkStatus {
        //收到自己网络不稳定的回调
        void onBadNetwork();

        //收到自己网络正常的回调
        void onGoodNetwork();

        //收到自己网络中断的回调
        void onNetworkBroken();

        //用户网络中断之后恢复连接成功的回调
        void onRecoverLiveSuccess();

        //用户网络中断之后恢复连接失败的回调
        void onRecoverLiveFailure(String reason);
    }

    /**
     * 直播统计信息回调
     */
    interface LiveStatistics {

        //查询直播间信息成功的回调
        void onLiveStatisticsSuccess(LiveFullInfo info);

        //查询直播间信息失败的回调
        void onLiveStatisticsFailure(String reason);
    }

    /**
     * 收到点赞
     */
    interface LivePraise {
        void onLivePraise(int praiseCount);
    }

    /**
     * 连麦用户被踢下麦或取消连麦的回调
     */
    interface LiveLinkUser {
        //被踢下麦
        void onLinkUserKicked();

        //取消连麦
        void onLinkUserCancel();
    }

    /**
     * 上下麦回调
     */
    interface HandUpDown {
        void onHandUpSuccess();

        void onHandUpFailure(int resCode, String reason);

        void onHandDownSuccess();

        void onHandDownFailure(String reason);
    }

    // 收到聊天消息回调
    interface LiveChat {
        void onChatMessage(ChatMessage msg);

        void onHistoryMessage(List<ChatMessage> msgList);
    }

    /**
     * 上麦申请的回调
     */
    interface LiveHandsUpUsers {
        /**
         * Only a boolean cleared is passed, so the request list itself is not delivered through
         * this call.
         */
        void onHandsUpUsersUpdate(boolean cleared);
    }

    /**
     * 上麦申请取消后的回调
     */
    interface LiveCancelHandsUp {
        /**
         * Identifies the withdrawn request by a long user id rather than a UserInfo.
         */
        void onUserCancelHandsUp(long userId);
    }

    /**
     * 主播点击结束直播之后的回调
     */
    interface LiveShowStop {
        /**
         * Hands over the list of cover strings when the host stops the show.
         */
        void onLiveShowStop(List<String> cover);
    }

    interface LiveLocation {
        /**
         * Carries no location data; it only signals that an update happened.
         */
        void onLocationUpdate();
    }

    interface MultiDeviceJoinRoom {
        /**
         * Joining, being the host elsewhere, kicking and being kicked are separate methods, so one
         * listener sees both sides of a device conflict; only the kick failure carries a message.
         */
        void onOtherDeviceJoinedRoom(boolean ifHost);

        void onOtherDeviceHost();

        void onKickOtherDeviceSuccess();

        void onKickOtherDeviceFailure(String msg);

        void onKickedByOtherDevice();
    }

    interface LinkUserBackground {
        /**
         * Mirrors HostBackground for the linked user, again with no arguments.
         */
        void onLinkUserBackground();

        void onLinkUserForeground();
    }

    // 主播点击开始直播
    interface AddLive {
        void onAddLiveSuccess(LiveInfo liveInfo);

        void onAddLiveFailure(int resCode, String msg);

        /**
         * onConfirmKick stands apart from the success and failure pair and takes a boolean force.
         */
        void onConfirmKick(boolean force);
    }

    interface BulletinInfo {
        /**
         * Pushed bulletins arrive as a MessageSource, while sending one reports through the
         * success and failure methods below.
         */
        void onPushBulletinInfo(MessageSource msg);
        void onSendBulletinSuccess();
        void onSendBulletinFailure(int resCode, String msg);
    }

    /**
     * 音频属性设置回调
     */
    interface AudioStatus{
        void onNoAudioPermission();
    }

    /**
     * 主动刷房间数据回调
     */
    interface FetchLiveData {
        void onFetchLiveDataSuccess(RoomRoster roster);
        void onFetchLiveDataFailed(String reason);
    }

    interface ReportWithLiveSnapshot {
        void reportWithLiveSnapshot(String imgUrl);    //有图片地址
    }

    /**
     * 活动信息变化回调
     */
    interface PushedActivityInfo {
        /**
         * needShowToast travels with the change, so the listener gets the toast decision with the
         * event.
         */
        void onActivityChanged(boolean needShowToast);
    }

    /**
     * 开播前广告数据回调
     */
    interface PrepLiveAd{
        void onFetchPrepLiveAdSuccess(PrepLiveAdInfo prepLiveAdInfo);
    }

    /**
     * 连麦被服务器拒绝时的回调
     */
    interface VideoLink{
        void onVideoLinkServerReject();
    }

    /**
     * 系统级通知下发回调
     */
    interface SystemNotification{
        /**
         * Several notification ids may arrive together as a String array.
         */
        void systemNotificationPushed(String[] ids);
    }

    /**
     * 连麦控制回调
     */
    interface LinkControl {
        void onLinkReady();
        /**
         * LiveHost also declares onLinkFailure, with a String reason. A class implementing both
         * interfaces gets two overloads, and this one receives no reason.
         */
        void onLinkFailure();

        /**
         * 下麦成功
         */
        void onCancelLinkSuccess();
        void onCancelLinkFailure(String msg);
    }

    /**
     * 被禁言的回调
     */
    interface ForbiddenSpeak{
        /**
         * No arguments: the muted user learns only that the mute happened.
         */
        void haveBeenForbidden();
    }

    /**
     * 主播将某个观众禁言--请求
     */
    interface ForbiddenSomebodySpeak{
        void onForbiddenSomebodySpeakSuccess();
        /**
         * Failure uses the int code and String message form, as does the permanent mute below.
         */
        void onForbiddenSomebodySpeakFailed(int rescode,String errormag);
    }


    /**
     * 主播将某个观众永久禁言--请求
     */
    interface ForbiddenSomebodySpeakForever{
        void onForbiddenSomebodySpeakForeverSuccess();
        void onForbiddenSomebodySpeakForeverFailed(int rescode,String errormag);
    }

    /**
     * 网络变化引起的回调
     */
    interface NetworkStatusChanged{
        void onNetworkStatusChanged(String message);
    }

    /**
     * 星探进入直播间
     */
    interface TalentScoutEnter {
        void talentScoutEnter(UserInfo userInfo);
    }

    /**
     * 星探结果回调
     */
    interface TalentScout {
        void needToChangePortrait();

        /**
         * The result is a single boolean; needToChangePortrait is a separate no-argument signal.
         */
        void talentScoutResult(boolean success);
    }

    /**
     * 收到被设置或取消管理员的回调
     */
    interface ReceivedSetManagerCallback {
        void hasCancelAdmin();

        void hasSetAdmin();
    }

    /**
     * 获取管理员列表回调
     */
    interface ManagerListCallback {
        void getManagerListFailed(int resCode, String msg);

        /**
         * Success hands over an ArrayList of AdministratorInfo rather than a List.
         */
        void getManagerListSuccess(ArrayList<AdministratorInfo> managers);
    }

    /**
     * 取消管理员回调
     */
    interface CancelManagerCallback {
        void cancelManagerFailed(int resCode, String msg);

        /**
         * Cancel and set both report success with an AdministratorResponse, so a listener can
         * share handling between them.
         */
        void cancelManagerSuccess(AdministratorResponse response);
    }

    /**
     * 设置管理员回调
     */
    interface SetManagerCallback {
        void setManagerFailed(int resCode, String msg);

        void setManagerSuccess(AdministratorResponse response);
    }

    /**
     * 在线人数变化
     */
    interface OnlineCount {
        /**
         * No count is passed; the listener learns only that the number changed.
         */
        void onOnlineCountChanged();
    }

    interface OnLiveEndClearWindow {
        /**
         * The method name starts with a capital letter and repeats the interface name;
         * implementers must use it exactly as written.
         */
        void OnLiveEndClearWindow();
    }

    /**
     * 粉丝亲密度更新
     */
    interface FansIntimacyValueCallBack {
        /**
         * The intimacy value is passed as a long.
         */
        void onFansIntimacyValueUpdate(long intimacyValue);
    }

    /**
     * 获取上麦申请列表回调
     */
    interface GetHandsUpListCallback {
        void onGetHandsUpListFailed(int resCode, String msg);

        /**
         * Success returns a List of UserInfo, whereas onHandsUpUsersUpdate above passes only a
         * cleared flag.
         */
        void onGetHandsUpListSuccess(List<UserInfo> users);
    }

    /**
     * 获取VIP嘉宾信息回调
     */
    interface VIPLiveGuestInfoCallback {
        void onGetVipGuestInfoFailed(int resCode, String msg);

        /**
         * Success delivers the VIP guest data as a PurchaseState.
         */
        void onGetVipGuestInfoSuccess(PurchaseState vipGuestInfo);
    }

    /**
     * 入场秀回调
     */
    interface EntranceShowCallback {
        /**
         * A quit is keyed by a long user id, while a show gets the full ScrollEntry.
         */
        void onEntranceShowUserQuitChannel(long userId);

        void showEntranceShow(ScrollEntry entranceShowInfo);
    }

}
