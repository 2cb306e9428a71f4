/*
 * Acts as an app-wide relay for UI and session events. One component registers a listener with a
 * set method, and another fires the event through the matching trigger method, which calls that
 * listener synchronously on the caller's thread. Each event type has a single slot, so registering
 * replaces any earlier listener, and firing with none registered does nothing. All slots live in
 * the one shared instance from getInstance, so a listener stays referenced until cleared or
 * overwritten. Only some slots have a clear method; the others can be reset by passing null to
 * their setter.
 */
package com.live.edu.utils;

import android.graphics.Bitmap;

import com.live.edu.model.ChatRoomMessageBean;

public class MessageTranslated {

    /**
     * Created eagerly during class initialisation, so getInstance hands back this instance; the
     * private constructor stops other code from creating more.
     */
    private static MessageTranslated messageTranslated = new MessageTranslated();

    private MessageTranslated() {
    }

    public static MessageTranslated getInstance() {
        // This lazy creation is not synchronized; because of the eager initializer above, the
        // field is already set on the first call.
        if (messageTranslated == null) {
            messageTranslated = new MessageTranslated();
        }
        return messageTranslated;
    }

    //个推数据更新后通知答题页面刷新的接口
    private OnUpDateGetuiToDialogRoomListener onUpDateGetuiToDialogRoomListener;

    public interface OnUpDateGetuiToDialogRoomListener {
        void getuiDataUpDate();
    }

    public void setOnUpDateGetuiToDialogRoomListener(OnUpDateGetuiToDialogRoomListener onUpDateGetuiToDialogRoomListener) {
        this.onUpDateGetuiToDialogRoomListener = onUpDateGetuiToDialogRoomListener;
    }

    /**
     * The argument is ignored: whatever listener is currently registered is cleared. A caller
     * whose listener was already replaced will therefore remove its successor.
     */
    public void unregisterOnUpDateGetuiToDialogRoomListener(OnUpDateGetuiToDialogRoomListener onUpDateGetuiToDialogRoomListener) {
        this.onUpDateGetuiToDialogRoomListener = null;
    }

    /**
     * Fires the refresh synchronously; a call made before any listener is set is lost rather than
     * queued.
     */
    public void GetuiUpDateToDialogRoom() {
        if (onUpDateGetuiToDialogRoomListener != null) {
            onUpDateGetuiToDialogRoomListener.getuiDataUpDate();
        }
    }


    private OnGeTuiClearGtMessageListener onGeTuiClearGtMessageListener;

    public interface OnGeTuiClearGtMessageListener {
        void doClearGTMessageList();
    }

    public void setOnGeTuiClearGtMessageListener(OnGeTuiClearGtMessageListener onGeTuiClearGtMessageListener) {
        this.onGeTuiClearGtMessageListener = onGeTuiClearGtMessageListener;
    }

    /**
     * Asks the registered listener to clear its message list; does nothing when none is set.
     */
    public void clearGTMessage() {
        if (onGeTuiClearGtMessageListener != null) {
            onGeTuiClearGtMessageListener.doClearGTMessageList();
        }
    }


    private OnFoundFragmentFansChangeListener onFoundFragmentFansChangeListener;

    public interface OnFoundFragmentFansChangeListener {
        void fansChange();
    }

    public void setOnFoundFragmentFansChangeListener(OnFoundFragmentFansChangeListener onFoundFragmentFansChangeListener) {
        this.onFoundFragmentFansChangeListener = onFoundFragmentFansChangeListener;
    }

    public void onfoundFrangmentFansChange() {
        if (onFoundFragmentFansChangeListener != null) {
            onFoundFragmentFansChangeListener.fansChange();
        }
    }

    /**
     * Drops the reference so the shared instance no longer keeps the registered object reachable.
     */
    public void clearOnfoundFrangmentFansChange() {
        onFoundFragmentFansChangeListener = null;
    }


    /**
     * Declared here for implementers elsewhere; this class keeps no slot or trigger method for it.
     */
    public interface OnUserInfoChange {
        void onUserInfoChange();
    }

    /**
     * Slot for the send-message callback; filled by setOnsendMessageLinstener and read by
     * setBtnSendMsg.
     */
    private sendMessage mysendMsg;

    /**
     * Despite the set prefix, this fires the send. It forwards id, text and type unchanged to the
     * registered sendMessage listener, or does nothing when none is registered.
     */
    public void setBtnSendMsg(String msgId, String msg, int decideOnTheType) {
        if (mysendMsg != null) {
            mysendMsg.sendMessage(msgId, msg,decideOnTheType);
        }
    }

    public interface sendMessage {
        void sendMessage(String mediaId, String data,int type);
    }

    public void setOnsendMessageLinstener(MessageTranslated.sendMessage sendMessage) {
        mysendMsg = sendMessage;
    }

    /**
     * Leaves the slot null whether or not a listener was registered.
     */
    public void clearOnsendMessageLinstener() {
        if (mysendMsg != null) {
            mysendMsg = null;
        }
    }


    private NumberOfLive numberOfLive;

    public interface NumberOfLive {
        void upDateNumberOfLive(String numberOfLive);
    }

    /**
     * Passes the count string through untouched, null included; any parsing or formatting is the
     * listener's job.
     */
    public void upDateNumberOfLive(String numberOfLive) {
        if (this.numberOfLive != null) {
            this.numberOfLive.upDateNumberOfLive(numberOfLive);
        }
    }

    public void setNumberOfLive(NumberOfLive numberOfLive) {
        this.numberOfLive = numberOfLive;
    }

    public void clearNumberOfLive() {
        if (this.numberOfLive != null) {
            this.numberOfLive = null;
        }
    }

    private ChatRoomLoginRequst chatRoomLoginRequst;

    /**
     * Two-outcome callback: each trigger calls one of its methods, chosen by whether the caller
     * invokes chatRoomLoginSusses or chatRoomLoginError.
     */
    public interface ChatRoomLoginRequst {
        void chatRommLoginSusses();

        void chatRommLoginError(int code);
    }

    public void chatRoomLoginSusses() {
        if (chatRoomLoginRequst != null) {
            chatRoomLoginRequst.chatRommLoginSusses();
        }
    }

    /**
     * The error code is passed through as received, so its meaning is set by whoever calls this.
     */
    public void chatRoomLoginError(int code) {
        if (chatRoomLoginRequst != null) {
            chatRoomLoginRequst.chatRommLoginError(code);
        }
    }

    public void setChatRoomLoginRequst(ChatRoomLoginRequst chatRoomLoginRequst) {
        this.chatRoomLoginRequst = chatRoomLoginRequst;
    }

    public void clearChatRoomLoginRequst() {
        if (chatRoomLoginRequst != null) {
            chatRoomLoginRequst = null;
        }
    }


    public interface OnInputSoftListener {
        void hintInputSoft();
    }

    /**
     * This slot has no clear method; set it to null to release the listener.
     */
    private OnInputSoftListener onInputSoftListener;

    public void setOnInputSoftListener(OnInputSoftListener onInputSoftListener) {
        this.onInputSoftListener = onInputSoftListener;
    }

    /**
     * Forwards the request to hide the input to the registered listener, if any.
     */
    public void hintInputSoft() {
        if (onInputSoftListener != null) {
            onInputSoftListener.hintInputSoft();
        }
    }


    private OnLiveEndListener onLiveEndListener;

    public interface OnLiveEndListener {
        void liveEnd(String endData);
    }

    public void setOnLiveEndListener(OnLiveEndListener onLiveEndListener) {
        this.onLiveEndListener = onLiveEndListener;
    }

    public void clearOnLiveEndListener() {
        onLiveEndListener = null;
    }

    /**
     * The string is delivered to liveEnd as endData without checks, null included.
     */
    public void doLiveEnd(String date) {
        if (onLiveEndListener != null) {
            onLiveEndListener.liveEnd(date);
        }
    }

    public interface ViewPagerIsChangeListener {
        void onChanged();
    }

    /**
     * Public field, so callers may also assign it directly and bypass the setter.
     */
    public ViewPagerIsChangeListener viewPagerIsChangeListener;

    public void setViewPagerIsChangeListener(ViewPagerIsChangeListener viewPagerIsChangeListener) {
        this.viewPagerIsChangeListener = viewPagerIsChangeListener;
    }

    public void doViewPageronChanged() {
        if (viewPagerIsChangeListener != null) {
            viewPagerIsChangeListener.onChanged();
        }
    }


    public OnBuyCourseListener onBuyCourseListener;

    public interface OnBuyCourseListener {
        void buyCourseRequest(int pos);
    }

    public void setOnBuyCourseListener(OnBuyCourseListener onBuyCourseListener) {
        this.onBuyCourseListener = onBuyCourseListener;
    }

    /**
     * pos is forwarded as given; no range check is made here.
     */
    public void doBuyCourse(int pos) {
        if (onBuyCourseListener != null) {
            onBuyCourseListener.buyCourseRequest(pos);
        }
    }

    public OnUploadShowListener mOnUploadShowListener;

    public interface OnUploadShowListener {
        void onUploadShowRequest(Boolean itemPos);
    }

    public void setmOnUploadShowListener(OnUploadShowListener mOnUploadShowListener) {
        this.mOnUploadShowListener = mOnUploadShowListener;
    }

    /**
     * The primitive flag is boxed to the Boolean the interface expects, so listeners never receive
     * null from this method.
     */
    public void doUploadShow(boolean itemPos) {
        if (mOnUploadShowListener != null) {
            mOnUploadShowListener.onUploadShowRequest(itemPos);
        }
    }


    public OnPayCourseListener onPayCourseListener;

    public interface OnPayCourseListener {
        void payCourseRequest();
    }

    public void setOnPayCourseListener(OnPayCourseListener onPayCourseListener) {
        this.onPayCourseListener = onPayCourseListener;
    }

    public void doPayCourse() {
        if (onPayCourseListener != null) {
            onPayCourseListener.payCourseRequest();
        }
    }


    public OnCourseTopicSubmitAnswer onCourseTopicSubmitAnswer;

    public interface OnCourseTopicSubmitAnswer {
        void submitAnswer(int pos, String topicId);
    }

    public void setOnCourseTopicSubmitAnswer(OnCourseTopicSubmitAnswer onCourseTopicSubmitAnswer) {
        this.onCourseTopicSubmitAnswer = onCourseTopicSubmitAnswer;
    }

    /**
     * Relays pos and topicId in call order, with no deduplication of repeated submissions.
     */
    public void submitAnswer(int pos, String topicId) {
        if (onCourseTopicSubmitAnswer != null) {
            onCourseTopicSubmitAnswer.submitAnswer(pos, topicId);
        }
    }


    public OnCourseTopicViewPagersetCurrentItem onCourseTopicViewPagersetCurrentItem;

    public interface OnCourseTopicViewPagersetCurrentItem {
        void setVPCurrentItem(int pos, String topicId);
    }

    public void setOnCourseTopicViewPagersetCurrentItem(OnCourseTopicViewPagersetCurrentItem onCourseTopicViewPagersetCurrentItem) {
        this.onCourseTopicViewPagersetCurrentItem = onCourseTopicViewPagersetCurrentItem;
    }

    /**
     * Shares its name with the interface method it forwards to; this is the trigger, and the
     * listener's setVPCurrentItem does the actual work.
     */
    public void setVPCurrentItem(int pos, String topicId) {
        if (onCourseTopicViewPagersetCurrentItem != null) {
            onCourseTopicViewPagersetCurrentItem.setVPCurrentItem(pos, topicId);
        }
    }


    public OnUploadShowCancelEditListener mOnUploadShowCancelEditListener;

    public interface OnUploadShowCancelEditListener {
        void onUploadShowCancelEditRequest(Boolean itemPos);
    }

    public void setmOnUploadShowCancelEditListener(OnUploadShowCancelEditListener mOnUploadShowCancelEditListener) {
        this.mOnUploadShowCancelEditListener = mOnUploadShowCancelEditListener;
    }

    /**
     * Uses a separate slot from mOnUploadShowListener, so the two upload-show events can reach
     * different listeners.
     */
    public void doUploadCancelEditShow(boolean itemPos) {
        if (mOnUploadShowCancelEditListener != null) {
            mOnUploadShowCancelEditListener.onUploadShowCancelEditRequest(itemPos);
        }
    }


    public OnUploadShowShootVideoListener mOnUploadShowShootVideoListener;

    public interface OnUploadShowShootVideoListener {
        void onUploadShowShootVideoListener(String path, Bitmap bitmap);
    }

    public void setmOnUploadShowShootVideoListener(OnUploadShowShootVideoListener mOnUploadShowShootVideoListener) {
        this.mOnUploadShowShootVideoListener = mOnUploadShowShootVideoListener;
    }

    /**
     * The path and bitmap are handed over as references, so a listener that keeps the bitmap
     * shares the same object with the caller.
     */
    public void doUploadShootVideoShow(String path, Bitmap bitmap) {
        if (mOnUploadShowShootVideoListener != null) {
            mOnUploadShowShootVideoListener.onUploadShowShootVideoListener(path, bitmap);
        }
    }


    public OnPaySuccessListener mOnPaySuccessListener;

    public interface OnPaySuccessListener {
        void onPaySuccessListener(boolean b);
    }

    public void setmOnPaySuccessListener(OnPaySuccessListener mOnPaySuccessListener) {
        this.mOnPaySuccessListener = mOnPaySuccessListener;
    }

    /**
     * Both success and failure go through this one callback, told apart by the boolean.
     */
    public void doPaySuccess(boolean isSuccess) {
        if (mOnPaySuccessListener != null) {
            mOnPaySuccessListener.onPaySuccessListener(isSuccess);
        }
    }


    public OnTouristLoginCallback onTouristLoginCallback;

    public interface OnTouristLoginCallback {
        void touristLoginSuccess();
    }

    public void setOnTouristLoginCallback(OnTouristLoginCallback onTouristLoginCallback) {
        this.onTouristLoginCallback = onTouristLoginCallback;
    }

    public void doOnTouristLoginSuccessCallback() {
        if (onTouristLoginCallback != null) {
            onTouristLoginCallback.touristLoginSuccess();
        }
    }

    /**
     * 这里是重新登录的接口
     **/

    public OnreDoLoginImplListener onreDoLoginImplListener;

    public interface OnreDoLoginImplListener {
        void reDoLoginImpl();
    }

    public void setOnreDoLoginImplListener(OnreDoLoginImplListener onreDoLoginImplListener) {
        this.onreDoLoginImplListener = onreDoLoginImplListener;
    }

    /**
     * Clearing matters here because the shared instance would otherwise keep the last registered
     * listener reachable.
     */
    public void clearOnreDoLoginImplListener() {
        onreDoLoginImplListener = null;
    }

    public void doreDoLoginImpl() {
        if (onreDoLoginImplListener != null) {
            onreDoLoginImplListener.reDoLoginImpl();
        }
    }

    /**
     * 教师端出题
     **/

    public OnTeacherSendTopicCallback onTeacherSendTopicCallback;

    public interface OnTeacherSendTopicCallback {
        void teacherSendTopic(int type);
    }

    public void setOnTeacherSendTopicCallback(OnTeacherSendTopicCallback onTeacherSendTopicCallback) {
        this.onTeacherSendTopicCallback = onTeacherSendTopicCallback;
    }

    public void clearOnTeacherSendTopicCallback() {
        onTeacherSendTopicCallback = null;
    }

    /**
     * The type value is forwarded as received; its meanings are agreed between caller and
     * listener.
     */
    public void doTeacherSendTopic(int type) {
        if (onTeacherSendTopicCallback != null) {
            onTeacherSendTopicCallback.teacherSendTopic(type);
        }
    }

    /**
     * 教师端结束答题的回调
     **/

    public OnTeacherEndAnswerCallback onTeacherEndAnswerCallback;

    public interface OnTeacherEndAnswerCallback {
        void teacherEndAnswer();
    }

    public void setOnTeacherEndAnswerCallback(OnTeacherEndAnswerCallback onTeacherEndAnswerCallback) {
        this.onTeacherEndAnswerCallback = onTeacherEndAnswerCallback;
    }

    public void clearOnTeacherEndAnswerCallback() {
        onTeacherEndAnswerCallback = null;
    }

    public void doTeacherEndAnswer() {
        if (onTeacherEndAnswerCallback != null) {
            onTeacherEndAnswerCallback.teacherEndAnswer();
        }
    }


    /**
     * 学生端提交答案的回调
     **/

    public OnStudentSubmitAnswerCallback onStudentSubmitAnswerCallback;

    public interface OnStudentSubmitAnswerCallback {
        void studentSubmitAnswer(ChatRoomMessageBean dataInfo);
    }

    public void setOnStudentSubmitAnswerCallback(OnStudentSubmitAnswerCallback onStudentSubmitAnswerCallback) {
        this.onStudentSubmitAnswerCallback = onStudentSubmitAnswerCallback;
    }

    public void clearOnStudentSubmitAnswerCallback() {
        onStudentSubmitAnswerCallback = null;
    }

    /**
     * The message bean is passed by reference, so changes the listener makes to it are visible to
     * the caller.
     */
    public void doStudentSubmitAnswer(ChatRoomMessageBean dataInfo) {
        if (onStudentSubmitAnswerCallback != null) {
            onStudentSubmitAnswerCallback.studentSubmitAnswer(dataInfo);
        }
    }


    /**
     * 我的登录成功回调
     **/

    public OnMineLoginSuccessCallback mOnMineLoginSuccessCallback;

    public interface OnMineLoginSuccessCallback {
        void onLoginCallbackListener();
    }

    public void setmOnMineLoginSuccessCallback(OnMineLoginSuccessCallback mOnMineLoginSuccessCallback) {
        this.mOnMineLoginSuccessCallback = mOnMineLoginSuccessCallback;
    }

    public void doMineLoginCallback() {
        if (mOnMineLoginSuccessCallback != null) {
            mOnMineLoginSuccessCallback.onLoginCallbackListener();
        }
    }


    /**
     * 我关注登录成功回调
     **/

    public OnFollowLoginSuccessCallback mOnFollowLoginSuccessCallback;

    public interface OnFollowLoginSuccessCallback {
        void onLoginFollowCallbackListener();
    }

    public void setmOnFollowLoginSuccessCallback(OnFollowLoginSuccessCallback mOnFollowLoginSuccessCallback) {
        this.mOnFollowLoginSuccessCallback = mOnFollowLoginSuccessCallback;
    }

    /**
     * Separate from the mine-login slot: a login success reaches only the slots whose trigger the
     * caller actually invokes.
     */
    public void doFollowLoginCallback() {
        if (mOnFollowLoginSuccessCallback != null) {
            mOnFollowLoginSuccessCallback.onLoginFollowCallbackListener();
        }
    }

    /**
     * 关注页刷新的回调
     **/

    public OnRefreshShowFollowCallback mOnRefreshShowFollowCallback;

    public interface OnRefreshShowFollowCallback {
        void onRefreshShowFollowCallbackListener();
    }

    /**
     * Writes the follow slot only; although the parameter shares its name with the news-slot
     * field, the news slot is left untouched.
     */
    public void setmOnRefreshShowFollowCallback(OnRefreshShowFollowCallback mOnRefreshShowCallback) {
        this.mOnRefreshShowFollowCallback = mOnRefreshShowCallback;
    }

    public void doRefreshShowFollowCallback() {
        if (mOnRefreshShowFollowCallback != null) {
            mOnRefreshShowFollowCallback.onRefreshShowFollowCallbackListener();
        }
    }

    /**
     * 动态页刷新的回调
     **/

    public OnRefreshShowNewsCallback mOnRefreshShowCallback;

    public interface OnRefreshShowNewsCallback {
        void onRefreshShowNewsCallbackListener();
    }

    /**
     * Stores into mOnRefreshShowCallback, the news-refresh slot, which is distinct from
     * mOnRefreshShowFollowCallback.
     */
    public void setmOnRefreshShowNewsCallback(OnRefreshShowNewsCallback mOnRefreshShowCallback) {
        this.mOnRefreshShowCallback = mOnRefreshShowCallback;
    }

    public void doRefreshShowNewsCallback() {
        if (mOnRefreshShowCallback != null) {
            mOnRefreshShowCallback.onRefreshShowNewsCallbackListener();
        }
    }


    /**
     * 学习记录页刷新的回调
     **/

    public OnRefreshHistoryCallback mOnRefreshHistoryCallback;

    public interface OnRefreshHistoryCallback {
        void onRefreshHistoryCallbackListener();
    }

    public void setmOnRefreshHistoryCallback(OnRefreshHistoryCallback mOnRefreshHistoryCallback) {
        this.mOnRefreshHistoryCallback = mOnRefreshHistoryCallback;
    }

    public void doRefreshHistoryCallback() {
        if (mOnRefreshHistoryCallback != null) {
            mOnRefreshHistoryCallback.onRefreshHistoryCallbackListener();
        }
    }


    public OnCommentNumberRefreshCallback onCommentNumberRefreshCallback;

    public interface OnCommentNumberRefreshCallback {
        void onCommentNumberRefresh(int num);
    }

    public void setOnCommentNumberRefreshCallback(OnCommentNumberRefreshCallback onCommentNumberRefreshCallback) {
        this.onCommentNumberRefreshCallback = onCommentNumberRefreshCallback;
    }

    /**
     * The count is forwarded as given, with no check against zero or negative values.
     */
    public void doCommentNumberRefresh(int num) {
        if (onCommentNumberRefreshCallback != null) {
            onCommentNumberRefreshCallback.onCommentNumberRefresh(num);
        }
    }

}
