/*
 * Handles the login and link-close callbacks. Each result is logged, and a login error code is
 * handed once to a registered observer. A close code of -1 posts a notice and starts a new login.
 */
package com.live.edu.chatroom.event;

import android.util.Log;

import com.live.edu.MainActivity;
import com.live.edu.utils.MessageTranslated;

import java.util.Observer;

public class ChatBaseEventImpl implements ChatBaseEvent {

    private final static String TAG = ChatBaseEventImpl.class.getSimpleName();

    private MainActivity mainGUI = null;

    /**
     * A one-shot listener: it is set before a login and cleared once it has been told the result.
     */
    private Observer loginOkForLaunchObserver = null;

    @Override
    public void onLoginMessage(int dwUserId, int dwErrorCode) {
        if (dwErrorCode == 0) {
            Log.i(TAG, "【chatroomlog】登录成功，当前分配的user_id=！" + dwUserId);
            if (this.mainGUI != null) {

            }


        } else {
            Log.e(TAG, "【chatroomlog】登录失败，错误代码：" + dwErrorCode);
            if (this.mainGUI != null) {
            }
        }

        if (this.loginOkForLaunchObserver != null) {
            // The observer gets the raw error code, so 0 means success. After clearing, later
            // login messages reach no one until a new observer is set.
            loginOkForLaunchObserver.update(null, dwErrorCode);
            this.loginOkForLaunchObserver = null;
        }
    }

    @Override
    public void onLinkCloseMessage(int dwErrorCode) {
        Log.e(TAG, "【chatroomlog】网络连接出错关闭了，error：" + dwErrorCode);
        // Only code -1 starts the automatic re-login; any other close code is just logged.
        if (dwErrorCode == -1) {
            MessageTranslated.getInstance().setBtnSendMsg("-1", "聊天室连接已断开,正在重新登录", 9);
            //连接断开再次登陆
            MessageTranslated.getInstance().doreDoLoginImpl();
        }
        if (this.mainGUI != null) {
        }
    }


    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }


    public ChatBaseEventImpl setMainGUI(MainActivity mainGUI) {
        this.mainGUI = mainGUI;
        return this;
    }
}
