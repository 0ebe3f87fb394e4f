/*
 * Runs the WeChat SDK side of an entry activity. onCreate builds a shared IWXAPI and hands it the
 * launching intent, and the SDK then calls back into onReq or onResp with the handler's results.
 * onReq forwards a non-empty message extension to another activity, which it starts by class name.
 * onResp sends pay results to the PayManager callback and mini-program, login and share results to
 * the WxCallbackHolder listener. Both onReq and onResp finish the activity at the end, while
 * finish only hides the soft keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.autonavi.minimap.wxpay.WxPayEntryActivityUtil;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.device.KeyboardUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxEntryHandler implements WxPayEntryActivityUtil.IWxPayEntryActivityUtil {
	/**
	 * Static and assigned in onCreate, so onNewIntent relies on onCreate having run first; each
	 * onCreate replaces the previous instance.
	 */
	public static IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState, Activity act, IWXAPIEventHandler handler) {
		api = WXAPIFactory.createWXAPI(act, AppKeyProvider.getWxAppId());
		api.handleIntent(act.getIntent(), handler);
	}

	@Override
	public void onNewIntent(Intent intent, Activity act, IWXAPIEventHandler handler) {
		// The new intent is stored on the activity first, so that getIntent below, and any later
		// reader, sees it.
		act.setIntent(intent);
		try {
			api.handleIntent(act.getIntent(), handler);
		} catch (Exception e) {
			// If dispatch throws, including when api was never created, the activity is closed
			// instead of the error propagating.
			finishActivity(act);
		}
	}

	public final void finishActivity(Activity act) {
		act.finish();
	}

	@Override
	public void onReq(BaseReq req, Activity act) {
		if (req instanceof ShowMessageFromWX.Req) {
			String extMsg = ((ShowMessageFromWX.Req)req).message.messageExt;
			if (!TextUtils.isEmpty(extMsg)) {
				Intent intent = new Intent();
				intent.setClassName(act, "com.renvibex.activity.NewMapActivity");
				intent.setAction("action.wx.open.launch.app");
				intent.putExtra("owner", "wechat");
				intent.putExtra("messageExt", extMsg);
				act.startActivity(intent);
			}
		}
		// Runs whether or not a request was forwarded, so the entry activity never stays open
		// after a request.
		finishActivity(act);
	}

	@Override
	public void onResp(BaseResp resp, Activity act) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int errCode;
			String errStr;
			// returnKey stays empty unless the response is a PayResp, so the callback always
			// receives a non-null third argument.
			String returnKey = "";
			if (resp instanceof PayResp) {
				PayResp wxPayResp = (PayResp) resp;
				errCode = wxPayResp.errCode;
				errStr = wxPayResp.errStr;
				returnKey = wxPayResp.returnKey;
			} else {
				errCode = resp.errCode;
				errStr = resp.errStr;
			}
			// Unlike the other branches, this one does not check the callback for null before
			// calling it.
			PayManager.getInstance().getPayCallback().onResult(errCode, errStr, returnKey);
		}else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {// 跳转小程序resp
			int errCode;
			String errStr;
			String extMsg = "";
			if (resp instanceof WXLaunchMiniProgram.Resp) {
				WXLaunchMiniProgram.Resp wxLaunchMiniResp = (WXLaunchMiniProgram.Resp) resp;
				errCode = wxLaunchMiniResp.errCode;
				errStr = wxLaunchMiniResp.errStr;
				extMsg = wxLaunchMiniResp.extMsg;
			} else {
				errCode = resp.errCode;
				errStr = resp.errStr;
			}

			WxResultListener listener = WxCallbackHolder.getInstance().getListener();
			if (listener != null) {
				listener.onResult(errCode, errStr, extMsg);
			}
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {// 是登录resp
			String code = "";
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sendAuthRes = (SendAuth.Resp) resp;
				// The code is passed on only when the returned state equals the app signature;
				// otherwise the listener receives an empty code with the SDK's error fields.
				if (serverkey.getAppSign().equals(sendAuthRes.state)) {
					code = sendAuthRes.code;
				}
			}
			WxResultListener listener = WxCallbackHolder.getInstance().getListener();
			if (listener != null)
				listener.onResult(resp.errCode, resp.errStr, code);
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {// 是分享resp
			int errCode = resp.errCode;
			String errStr = resp.errStr;
			WxResultListener listener = WxCallbackHolder.getInstance().getListener();
			if (listener != null) {
				// For shares, the third argument is the transaction string carried by the
				// response.
				listener.onResult(errCode, errStr, resp.transaction);
			}
		}
		// Every response type ends here, including types with no branch above, so the activity is
		// always closed.
		finishActivity(act);
	}

	@Override
	public void finish(Activity act) {
		KeyboardUtil.hideInputMethod(act);
	}

}
