package com.live.edu.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.chatroom.utils.ChatRoomLoginUtil;

/**
 * Chat input bar of the live room, shown at the bottom of the screen above the keyboard. Send
 * passes the text to the chat room (which refuses empty text) and closes the bar.
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * The activity is used to inflate the bar and, when no anchor is given, as the window to show
     * over.
     */
    private final Activity activity;

    public SelectPicPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * @param anchor   view to show over; the activity's window when null
     * @param chatRoom chat room to send to; without one the bar only closes
     * @param type     not read here
     */
    public void showChatInputBox(View anchor, final ChatRoomLoginUtil chatRoom, int type) {
        // Inflated with a null parent, so the root's XML layout params are dropped; width and
        // height are set below.
        View content = LayoutInflater.from(activity).inflate(R.layout.widget_chat_input, null);
        final EditText text = (EditText) content.findViewById(R.id.widget_chat_text);
        final View.OnClickListener send = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending. The bar closes even when there is no chat
                // room or the text is refused.
                if (chatRoom != null) {
                    chatRoom.doSendMessage(text.getText().toString().trim(), 0, null);
                }
                dismiss();
            }
        };
        content.findViewById(R.id.widget_chat_send).setOnClickListener(send);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The keyboard's send key goes through the same path as the button; returning
                    // true consumes the action.
                    send.onClick(v);
                    return true;
                }
                return false;
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText receives input. The transparent background lets an outside
        // touch close the bar.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // ALWAYS_VISIBLE opens the keyboard when the bar shows, and ADJUST_RESIZE keeps the bar
        // above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAtLocation(anchor != null ? anchor : activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Focus is requested after showing, once the field is in a window.
        text.requestFocus();
    }
}
