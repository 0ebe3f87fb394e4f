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
    public int isWord = 0;
    public WordButtonInfo wordButtonInfo;
    public String wxMiniPath;
    public String wxMiniUserName;
    public int code = 0;
    public int wxMiniType;

    public ShareInfo() {
    }

    public ShareInfo(int code, String title, String message, String url, boolean enabled, int unused1, String imgUrl, String unused2, int level, int unused3, int unused4) {
        this.code = code;
        this.title = title;
        this.url = url;
        this.message = message;
        this.enabled = enabled;
        this.imgUrl = imgUrl;
        this.level = level;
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
        String wxMiniType = jSONObject.optString("wxMiniType");
        shareInfo.wxMiniUserName = jSONObject.optString("wxMiniUserName");
        shareInfo.wxMiniPath = jSONObject.optString("wxMiniPath");
        shareInfo.isWord = jSONObject.optInt("isWord", 0);
        // wordButtonInfo is filled only when isWord is 1 and stays null otherwise.
        if (shareInfo.isWord == 1) {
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
        if (!TextUtils.isEmpty(wxMiniType)) {
            shareInfo.wxMiniType = Integer.parseInt(wxMiniType);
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
