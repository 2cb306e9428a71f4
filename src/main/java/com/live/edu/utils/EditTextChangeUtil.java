package com.live.edu.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Comment box watcher: caps the text at maxLength, shows "n/max" in the counter (when there is
 * one) and enables the send button only when there is text.
 */
public class EditTextChangeUtil {

    public static void getTextWatcher(Context context, final EditText editText, final TextView counter, final int maxLength, final Button send) {
        // Set the starting state for text already in the box, since the watcher only fires on
        // later changes.
        if (send != null) {
            send.setEnabled(editText.getText().toString().trim().length() > 0);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // delete() inside afterTextChanged calls this watcher again; that pass finds
                // length == maxLength and stops. Pasting 150 characters with max 100 keeps the
                // first 100.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                }
                if (counter != null) {
                    counter.setText(s.length() + "/" + maxLength);
                }
                if (send != null) {
                    // Text of only whitespace keeps send disabled.
                    send.setEnabled(s.toString().trim().length() > 0);
                }
            }
        });
    }
}
