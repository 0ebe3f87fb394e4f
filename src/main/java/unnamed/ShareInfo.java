package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONObject;

public class ShareInfo {
    public Bitmap bitmap;
    public boolean enabled;
    public String imgUrl;
    public String label;
    public int level = 0;
    public String message;
    public String shareType = "0";
    public int sort;
    public String title;
    public String type;
    public String url;
    public int wordInfo = 0;
    public WordButtonInfo wordButtonInfo;
    public String wxMiniPath;
    public String wxMiniUserName;
    public int code = 0;
    public int wxMiniType;

    public ShareInfo() {
    }

    public ShareInfo(int i, String str, String str2, String str3, boolean z, int i2, String str4, String str5, int i3, int i4, int i5) {
        this.code = i;
        this.title = str;
        this.url = str3;
        this.message = str2;
        this.enabled = z;
        this.imgUrl = str4;
        this.level = i3;
    }

    /**
     * Missing string keys become "" rather than null, because optString defaults to an empty
     * string. shareType defaults to "0" and isWord to 0.
     */
    public static ShareInfo fromJson(JSONObject jSONObject) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.type = jSONObject.optString("type");
        shareInfo.title = jSONObject.optString("title");
        shareInfo.message = jSONObject.optString("message");
        shareInfo.url = jSONObject.optString("url");
        shareInfo.imgUrl = jSONObject.optString("imgUrl");
        shareInfo.shareType = jSONObject.optString("shareType", "0");
        String optString = jSONObject.optString("wxMiniType");
        shareInfo.wxMiniUserName = jSONObject.optString("wxMiniUserName");
        shareInfo.wxMiniPath = jSONObject.optString("wxMiniPath");
        shareInfo.wordInfo = jSONObject.optInt("isWord", 0);
        // wordButtonInfo is filled only when isWord is 1 and stays null otherwise.
        if (shareInfo.wordInfo == 1) {
            WordButtonInfo wordButtonInfo = new WordButtonInfo();
            wordButtonInfo.shortMessage = jSONObject.optString("shortMessage");
            wordButtonInfo.backgroundColor = jSONObject.optString("backgroundColor");
            wordButtonInfo.buttonColor = jSONObject.optString("buttonColor");
            wordButtonInfo.fontColor = jSONObject.optString("fontColor");
            wordButtonInfo.activityId = jSONObject.optString("activityId");
            shareInfo.wordButtonInfo = wordButtonInfo;
        }
        // An absent wxMiniType leaves 0; a non-numeric value throws NumberFormatException out of
        // fromJson.
        if (!TextUtils.isEmpty(optString)) {
            shareInfo.wxMiniType = Integer.parseInt(optString);
        }
        return shareInfo;
    }

    /**
     * True only for shareType "2".
     */
    public boolean isWxShare() {
        return this.shareType != null && TextUtils.equals(this.shareType, "2");
    }
}
