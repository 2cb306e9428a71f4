/*
 * Entry activity that takes all its behaviour from WXCallbackActivity and adds nothing.
 */
package com.live.edu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
