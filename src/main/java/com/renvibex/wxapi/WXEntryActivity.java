/*
 * Every lifecycle step and every WeChat callback is passed straight on to one util object. The
 * activity is handed in as the host and, on create and on a new intent, also as the
 * IWXAPIEventHandler. No step is handled here apart from the superclass calls.
 */
package com.renvibex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.minimap.wxpay.WxPayEntryActivityUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WxEntryHandler;

/**
 * The activity WeChat starts with its requests and replies; it hands them to WxEntryHandler.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Made with the activity, so each forwarded call of one instance reaches the same handler
     * object.
     */
    private final WxPayEntryActivityUtil.IWxPayEntryActivityUtil util = new WxEntryHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util.onCreate(savedInstanceState, this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        util.onNewIntent(intent, this, this);
    }

    @Override
    public void onReq(BaseReq req) {
        util.onReq(req, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        util.onResp(resp, this);
    }

    @Override
    public void finish() {
        // The util hears of the finish before the superclass finish runs.
        util.finish(this);
        super.finish();
    }
}
