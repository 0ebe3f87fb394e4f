/*
 * Handles intents with the WeChat open-launch action by forwarding their messageExt extra,
 * URL-encoded as UTF-8, with channel weixin to the Ajx app-launch event and returning true; any
 * other action returns false.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.Ajx;

import java.net.URLEncoder;

import org.json.JSONObject;

public class WeChatLaunchHandler implements IntentHandler {

    @Override
    public boolean handleIntent(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "action.wx.open.launch.app")) {
            String postData = intent.getStringExtra("messageExt");
            JSONObject object = new JSONObject();
            try {
                // A missing extra is sent as an empty message; if building the JSON fails, the
                // message is still posted with whatever fields were set.
                object.put("message", URLEncoder.encode(postData != null ? postData : "", "UTF-8"));
                object.put("channel", "weixin");
            } catch (Exception e) {
            }
            Ajx.getInstance().postModuleMessageToAjx("_on_app_launch_from_third", object.toString());
            return true;
        } else {
            return false;
        }
    }
}
