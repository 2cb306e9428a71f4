/*
 * Turns each received chat payload into UI actions through MessageTranslated. The body is parsed
 * into ChatRoomMessageBean first. An isGroup of 7 means the live session ended and skips the type
 * switch. Otherwise a null parse result is shown as a login notice. A parsed bean is dispatched by
 * type: chat text, a topic sent, answering ended, or an answer submitted. Server error replies are
 * only logged.
 */
package com.live.edu.chatroom.utils;

import com.live.edu.MainActivity;
import com.live.edu.chatroom.event.ChatTransDataEvent;
import com.live.edu.model.ChatRoomMessageBean;
import com.live.edu.utils.JsonUtil;
import com.live.edu.utils.MessageTranslated;
import com.live.edu.utils.MyLogger;

public class ChatTransDataEventImpl implements ChatTransDataEvent {
    protected MyLogger logger = MyLogger.getLogger(this.getClass().getSimpleName());
    private MainActivity mainGUI = null;

    @Override
    public void onTransBuffer(String fingerprint, String fromUserId, int dwUserid, String dataContent, int isGroup, boolean QoS) {
        ChatRoomMessageBean messageBean = JsonUtil.fromJson(dataContent, ChatRoomMessageBean.class);
        logger.e("【chatroomlog】fingerid=" + fingerprint + ",收到用户:" + fromUserId + "[" + dwUserid + "]" + "的消息:" + dataContent+",messageBean="+messageBean);
        // Group value 7 marks the end of the live session; the raw payload is passed on unparsed.
        if (isGroup == 7) {
            //直播结束
            MessageTranslated.getInstance().doLiveEnd(dataContent);
        }else {
            logger.e(dwUserid + "说：" + dataContent);
            // A null bean is shown as a SOMEONE_LOGIN line carrying the raw text.
            if (messageBean == null) {
                MessageTranslated.getInstance().setBtnSendMsg(fingerprint, dataContent, ChatRoomLoginUtil.SOMEONE_LOGIN);
            } else {
                // Types match the values set in ChatRoomLoginUtil.doSendMessage; any other value
                // does nothing.
                switch (messageBean.getType()) {
                    case 0:
                        //消息
                        String chatContent = messageBean.getChatContent();
                        // Chat lines use type -1 and are prefixed with the sender id. For example,
                        // sender "42" with content "hi" becomes "42 : hi".
                        MessageTranslated.getInstance().setBtnSendMsg(fingerprint, fromUserId + " : " + chatContent, -1);
                        break;
                    case 1:
                        //发题(仅支持老师发题)
                        int topicIndex = messageBean.getTopicIndex();
                        // Only the topic index is read from a topic payload.
                        MessageTranslated.getInstance().doTeacherSendTopic(topicIndex);
                        break;
                    case 2:
                        //交卷(仅支持老师交卷)
                        MessageTranslated.getInstance().doTeacherEndAnswer();
                        break;
                    case 3:
                        //学生提交答案
                        MessageTranslated.getInstance().setBtnSendMsg(fingerprint, fromUserId + "提交答案", ChatRoomLoginUtil.SEND_SUCESS);
                        break;
                }
            }

        }
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        logger.e("【chatroomlog】收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg);
    }


}
