/*
 * Robolectric tests in which the test plays WeChat's part towards the app. fromWeChat sends an SDK
 * intent from a context that reports WeChat's package, takes that intent off the started-activity
 * queue, builds the named entry activity and requires it to finish. wxauthorize launches the app
 * and calls authorize.wxauthorize from a JS page. Its callback then records each later reply as
 * error code, error string and data.
 */
package com.renvibex.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.server.aos.serverkey;
import com.renvibex.AppStartTest;
import com.renvibex.activity.NewMapActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.PayManager;

/** WeChat's side: it answers the app by starting the app's entry activities. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the entry activity as WeChat does, with the extras the SDK's classes make. */
    private Activity fromWeChat(Class<? extends Activity> entry, Bundle extras) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = extras;
        // Only getPackageName is overridden, so MMessageActV2 names WeChat's package as the sender
        // while the app's context still sends the intent.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the start instead of running it, so the intent is read back from the
        // queue and the activity is built by hand.
        Intent intent = shadowOf(app).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        // Every entry activity must be finishing once setup returns, whatever reply it was given.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private Activity reply(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return fromWeChat(WXEntryActivity.class, bundle);
    }

    /** authorize.wxauthorize called by a JS page of the started app. */
    private JsFunctionCallback wxauthorize() throws Throwable {
        JsFunctionCallback callback = new JsFunctionCallback();
        Ajx.getInstance().openPage(AppStartTest.launch(), "path://login.js")
                .call("authorize", "wxauthorize", callback);
        return callback;
    }

    @Test
    public void authReplyGivesTheCodeOnlyForTheAppsState() throws Throwable {
        JsFunctionCallback callback = wxauthorize();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        // Only a reply whose state equals the app sign passes its code on: the first reply gives
        // {0, null, "auth-code"}, while the second, with a forged state and error -4, reaches the
        // callback with an empty code.
        resp.state = serverkey.getAppSign();
        reply(resp);
        resp.state = "forged";
        resp.errCode = -4;
        reply(resp);
        assertArrayEquals(new Object[] {0, null, "auth-code"}, callback.calls.get(0));
        assertArrayEquals(new Object[] {-4, null, ""}, callback.calls.get(1));
    }

    @Test
    public void miniProgramAndShareRepliesReachTheListener() throws Throwable {
        JsFunctionCallback callback = wxauthorize();
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "from-mini-program";
        reply(mini);
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.transaction = "share-1";
        share.errStr = "ok";
        reply(share);
        // A mini program reply passes its extMsg as the data; a share reply passes its errStr and
        // its transaction.
        assertArrayEquals(new Object[] {0, null, "from-mini-program"}, callback.calls.get(0));
        assertArrayEquals(new Object[] {0, "ok", "share-1"}, callback.calls.get(1));
    }

    @Test
    public void payWithoutWeChatAnswersMinus5AndPayReplyReachesTheCallback() {
        List<String> results = new ArrayList<>();
        // With no WeChat under the test, pay answers at once with -5. The PayResp sent later to
        // WXPayEntryActivity reaches the same callback as the second result.
        PayManager.getInstance().pay("{\"appid\":\"wx1\"}",
                (errCode, errStr, returnKey) -> results.add(errCode + " " + errStr + " " + returnKey));
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        resp.returnKey = "key-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        fromWeChat(WXPayEntryActivity.class, bundle);
        assertEquals(List.of("-5 not installed or not support ", "-2 cancelled key-1"), results);
    }

    @Test
    public void messageFromWeChatOpensTheMainScreenWhichTellsJs() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The '=', '&' and space show that the ext text is form-URL-encoded in the JSON sent to
        // JS, as %3D, %26 and +.
        req.message.messageExt = "order=7&a b";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Activity entry = fromWeChat(WXEntryActivity.class, bundle);
        // The entry activity passes the message on by starting NewMapActivity with it.
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), launch.getComponent().getClassName());

        Ajx.getInstance().moduleMessages.clear();
        ActivityController<NewMapActivity> main = Robolectric.buildActivity(NewMapActivity.class, launch).setup();
        // Starting with the intent and then delivering it again through newIntent each tell JS, so
        // exactly two identical _on_app_launch_from_third messages are expected.
        main.newIntent(launch);
        String expected = "{\"message\":\"order%3D7%26a+b\",\"channel\":\"weixin\"}";
        assertEquals(2, Ajx.getInstance().moduleMessages.size());
        for (String[] message : Ajx.getInstance().moduleMessages) {
            assertArrayEquals(new String[] {"_on_app_launch_from_third", expected}, message);
        }
    }
}
