/*
 * Drives the chat room session over UDP through one shared instance. init stores the activity,
 * room and group values and copies the server address into ConfigEntity. doLoginImpl then
 * registers a one-shot result observer with the base event listener and sends the login in the
 * background. doSendMessage builds a JSON payload whose type depends on whether the text equals
 * one of three marker strings. Each outcome is reported through MessageTranslated with one of the
 * SEND_* codes. reDoLoginImpl chains logout, address reset, observer creation and login to
 * reconnect.
 */
package com.live.edu.chatroom.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.live.edu.R;
import com.live.edu.chatroom.conf.ConfigEntity;
import com.live.edu.chatroom.core.LocalUDPDataSender;
import com.live.edu.chatroom.event.IMClientManager;
import com.live.edu.model.ChatRoomMessageBean;
import com.live.edu.utils.AppUtils;
import com.live.edu.utils.JsonUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.MyLogger;
import com.live.edu.widget.ToastView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatRoomLoginUtil {

    //连接聊天室失败
    public static final String LOGIN_ERROR = "课程直播连接失败";

    //连接聊天室成功
    public static final String LOGIN_SUCCESS = "课程直播连接成功";

    public static final String LOGIN_TITLE = "课程直播";
    private String clsName = this.getClass().getSimpleName();
    protected MyLogger logger = MyLogger.getLogger(clsName);
    //连接或发送失败
    public static final int SEND_ERROR = 9;
    //聊天室连接成功
    public static final int SEND_SUCESS = 10;
    //群组的消息
    public static final int SEND_OTHER = 12;
    //自己发送的消息
    public static final int SEND_MINE = 11;
    //发题(仅支持老师发题)
    public static final int SEND_TOPIC = 13;
    //仅提示谁登陆
    public static final int SOMEONE_LOGIN = 14;
    //特殊的标识符，用于校验类型
    public static final String END_TOPIC_MARK = "A@*e5#*-Sd_$PiD_1D14dk";
    /**
     * If the whole text equals one of these markers, doSendMessage sends a quiz payload instead of
     * plain chat.
     */
    public static final String SEND_TOPIC_MARK = "S@*A1#N$+d3i3_s(R1k";
    //提交
    public static final String SUBMIT_TOPIC_MARK = "AS*e5$d*_DoPD_%4(Rk";
    /**
     * Created eagerly, so getInstance returns this same object every time.
     */
    private static ChatRoomLoginUtil chatRoomLoginUtil = new ChatRoomLoginUtil();
    private Activity mContext;
    public String mServerIP = "203.0.113.10";
    /**
     * Kept as a string and parsed with Integer.parseInt each time it is copied into ConfigEntity.
     */
    public String mServerUDPPort = "" + 7901;
    //聊天室ID
    String rommId;
    /**
     * Group value sent with every login and message; init overwrites it with the caller's value.
     */
    int isGroup = 6;
    /**
     * Fixed receiver id used for every message doSendMessage sends.
     */
    int friendId = 88888;


    public static ChatRoomLoginUtil getInstance() {
        return chatRoomLoginUtil == null ? new ChatRoomLoginUtil() : chatRoomLoginUtil;
    }


    /**
     * Must run before any login or send, since those read mContext, rommId and the ConfigEntity
     * server fields.
     */
    public void init(Activity mContext, String rommId, int gourpid) {
        this.mContext = mContext;
        this.rommId = rommId;
        this.isGroup = gourpid;
        ConfigEntity.serverIP = mServerIP;
        ConfigEntity.serverUDPPort = Integer.parseInt(mServerUDPPort);
    }

    /**
     * Built by initForLogin and handed to the event listener by doLoginImpl, so it stays null
     * unless initForLogin ran first.
     */
    private Observer onLoginSucessObserver = null;

    public void initForLogin() {
        this.onLoginSucessObserver = new Observer() {
            @Override
            public void update(Observable o, Object errorCode) {
                // The listener passes the login error code as an Integer. 0 reports LOGIN_SUCCESS
                // with SEND_SUCESS, and any other value reports LOGIN_ERROR with SEND_ERROR.
                int code = (Integer) errorCode;
                if (code == 0) {
                    MessageTranslated.getInstance().setBtnSendMsg(AppUtils.getUserId(mContext), LOGIN_SUCCESS, SEND_SUCESS);
                    logger.e("【chatroomlog】聊天服务器登录成功");
                } else {
                    MessageTranslated.getInstance().setBtnSendMsg(AppUtils.getUserId(mContext), LOGIN_ERROR, SEND_ERROR);
                }
            }
        };
    }

    /**
     * 服务端丢失连接之后
     */
    public void reDoLoginImpl() {
        // doLogout runs as an AsyncTask, so the new login starts without waiting for the logout
        // result.
        doLogout();
        ConfigEntity.serverIP = mServerIP;
        ConfigEntity.serverUDPPort = Integer.parseInt(mServerUDPPort);
        // A fresh observer is needed because the event listener drops its observer after each
        // login result.
        initForLogin();
        doLoginImpl();
    }

    //连接聊天室服务器
    public void doLoginImpl() {
        // The observer is registered before the login packet goes out, so the server's reply finds
        // it in place.
        IMClientManager.getInstance(this.mContext).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
        String loginPsw = "CHAT_LOGIN_PASSWORD";
        this.logger.e("【chatroomlog】进入聊天室人的Id=" + AppUtils.getUserId(mContext) + ",,聊天Id=" + AppUtils.getChatUserId(mContext));
        // fireAfterSendLogin reports whether the login packet was sent; the server's verdict
        // arrives later through the observer.
        new LocalUDPDataSender.SendLoginDataAsync(mContext, AppUtils.getChatUserId(mContext), loginPsw, rommId, isGroup, AppUtils.getUserNick(mContext)) {
            @Override
            protected void fireAfterSendLogin(int code) {
                if (code == 0) {
                    MessageTranslated.getInstance().chatRoomLoginSusses();
                    logger.e("【chatroomlog】登陆信息已成功发出！");
                } else {
                    MessageTranslated.getInstance().chatRoomLoginError(code);
                    MessageTranslated.getInstance().setBtnSendMsg(AppUtils.getUserId(mContext), LOGIN_ERROR, SEND_ERROR);
                    logger.e("【chatroomlog】聊天室连接失败。错误码是：" + code + "！");
                }
            }
        }.execute();
    }


    /**
     * 发送消息
     *
     * @param msg
     */
    public void doSendMessage(final String msg, int indext, List<ChatRoomMessageBean.AnswerResultBean> answerResultBeans) {

        // Null or empty text only shows a toast and sends nothing.
        if (!TextUtils.isEmpty(msg)) {
            final String finalmsg = msg;
            final int finalMessagetype;
            String messagejson = "";
            int messagetype = 0;
            // Exact marker text picks the type: SEND_TOPIC_MARK gives 1, END_TOPIC_MARK 2,
            // SUBMIT_TOPIC_MARK 3, and any other text 0 for plain chat.
            if (msg.equals(ChatRoomLoginUtil.SEND_TOPIC_MARK)) {
                messagetype = 1;
            } else if (msg.equals(ChatRoomLoginUtil.END_TOPIC_MARK)) {
                messagetype = 2;
            } else if (msg.equals(ChatRoomLoginUtil.SUBMIT_TOPIC_MARK)) {
                messagetype = 3;
            }
            if (messagetype == 0) {

                // Plain chat wraps the typed text with type 0 in the private ChatMessageBean
                // before converting it to JSON.
                ChatMessageBean chatMessageBean = getChatMessageBean(messagetype, msg);
                messagejson = JsonUtil.toJson(chatMessageBean);

            } else if (messagetype == 3) {
                //提交答案
                ChatRoomMessageBean messageBean = new ChatRoomMessageBean(messagetype, "提交答案", indext);
                // Quiz payloads carry indext and the answer list; the marker text itself is not
                // part of the JSON.
                messageBean.setAnswerResult(answerResultBeans);
                messagejson = JsonUtil.toJson(messageBean);
            } else if (messagetype == 2) {
                //结束答题
                ChatRoomMessageBean messageBean = new ChatRoomMessageBean(messagetype, "老师结束答题", indext);
                messageBean.setAnswerResult(answerResultBeans);
                messagejson = JsonUtil.toJson(messageBean);

            } else if (messagetype == 1) {
                //发送题目
                ChatRoomMessageBean messageBean = new ChatRoomMessageBean(messagetype, "老师发题", indext);
                messageBean.setAnswerResult(answerResultBeans);
                messagejson = JsonUtil.toJson(messageBean);
            }

            // Copied into a final variable so the anonymous task can branch on it after the send
            // completes.
            finalMessagetype = messagetype;
            //开始发送消息
            new LocalUDPDataSender.SendCommonDataAsync(mContext, messagejson, friendId, true, rommId, isGroup, AppUtils.getUserNick(mContext)) {
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0) {
                        // Only chat (0) and submitted answers (3) are echoed locally. A sent or
                        // ended topic shows nothing on success.
                        if (finalMessagetype == 0) {
                            MessageTranslated.getInstance().setBtnSendMsg(AppUtils.getUserId(mContext), AppUtils.getUserNick(mContext) + " : " + finalmsg, SEND_OTHER);
                        } else if (finalMessagetype == 3) {
                            MessageTranslated.getInstance().setBtnSendMsg(AppUtils.getUserId(mContext), AppUtils.getUserNick(mContext) + "提交答案", SEND_SUCESS);
                        }
                        logger.e("【chatroomlog】2数据已成功发出！");
                    } else {
                        // Any nonzero code is shown with SEND_ERROR. For example, code 5 displays
                        // "数据发送失败。错误码是：5！".
                        MessageTranslated.getInstance().setBtnSendMsg(AppUtils.getUserId(mContext), "数据发送失败。错误码是：" + code + "！", SEND_ERROR);
                        logger.e("【chatroomlog】数据发送失败。错误码是：" + code + "！");
                    }
                }
            }.execute();
        } else {
            ToastView.show(mContext, R.drawable.toast_error, "消息不能为空", 500);
        }
    }

    private ChatMessageBean getChatMessageBean(int messagetype, String msg) {
        ChatMessageBean chatMessageBean = new ChatMessageBean(messagetype, msg);
        return chatMessageBean;
    }


    /**
     * 注销登录
     */
    public void doLogout() {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object[] p) {
                // Starts at -1, so an exception thrown while sending the logout is reported as a
                // failure code.
                int code = -1;
                try {
                    code = LocalUDPDataSender.getInstance(mContext).sendLoginout();
                } catch (Exception e) {
                    logger.e(e);
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    logger.e("【chatroomlog】chatroom注销登陆请求已完成！");
                } else {
                    logger.e("【chatroomlog】chatroom注销登陆请求发送失败。错误码是：" + code + "！");
                }
            }
        }.execute();
    }


    /**
     * Has no getters; in this code its fields are read only by JsonUtil.toJson.
     */
    private class ChatMessageBean {

        private int type;
        private String chatContent;

        public ChatMessageBean(int type, String chatContent) {
            this.type = type;
            this.chatContent = chatContent;
        }
    }

}
