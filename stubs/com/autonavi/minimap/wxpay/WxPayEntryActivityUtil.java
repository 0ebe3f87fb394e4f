// Stand-in for the map maker's WeChat entry helper: the interface through which the entry
// activities hand WeChat's intents and callbacks on.
package com.autonavi.minimap.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxPayEntryActivityUtil {
    public interface IWxPayEntryActivityUtil {
        void onCreate(Bundle savedInstanceState, Activity act, IWXAPIEventHandler handler);

        void onNewIntent(Intent intent, Activity act, IWXAPIEventHandler handler);

        void onReq(BaseReq req, Activity act);

        void onResp(BaseResp resp, Activity act);

        void finish(Activity act);
    }
}
