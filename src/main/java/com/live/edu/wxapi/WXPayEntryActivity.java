/*
 * Receives the outcome of a WeChat pay request and forwards its error code to whatever Handler is
 * stored in MyApplication.handler, then closes itself. Both onCreate and onNewIntent pass the
 * delivered intent to the WeChat API, which calls back onResp; only responses of the pay type are
 * forwarded.
 */
package com.live.edu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.live.edu.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay result screen: hands the result code (0 paid, -1 failed, -2 cancelled) to the pay
 * screen through MyApplication.handler.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery when this activity instance
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types and a missing handler are dropped, but finish still runs, so the
        // screen closes in every case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && MyApplication.handler != null) {
            MyApplication.handler.sendEmptyMessage(resp.errCode);
        }
        finish();
    }
}
