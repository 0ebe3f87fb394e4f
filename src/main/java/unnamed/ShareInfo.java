/*
 * Holds one share target's content and display settings. It is built either from explicit values
 * or from a JSON object by fromJson, and isWxShare tests its share type.
 */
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

    /**
     * Stores only code, title, message, url, enabled, imgUrl and level; the parameters named
     * unused are ignored, and every other field keeps its default.
     */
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
     * Missing string keys become empty strings through optString; shareType defaults to "0" and
     * isWord to 0. wordButtonInfo is filled only when isWord is 1. wxMiniType is parsed only when
     * non-empty, and a non-numeric value throws NumberFormatException.
     */
    public static ShareInfo fromJson(JSONObject json) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.type = json.optString("type");
        shareInfo.title = json.optString("title");
        shareInfo.message = json.optString("message");
        shareInfo.url = json.optString("url");
        shareInfo.imgUrl = json.optString("imgUrl");
        shareInfo.shareType = json.optString("shareType", "0");
        String wxMiniType = json.optString("wxMiniType");
        shareInfo.wxMiniUserName = json.optString("wxMiniUserName");
        shareInfo.wxMiniPath = json.optString("wxMiniPath");
        shareInfo.isWord = json.optInt("isWord", 0);
        if (shareInfo.isWord == 1) {
            WordButtonInfo wordButtonInfo = new WordButtonInfo();
            wordButtonInfo.shortMessage = json.optString("shortMessage");
            wordButtonInfo.backgroundColor = json.optString("backgroundColor");
            wordButtonInfo.buttonColor = json.optString("buttonColor");
            wordButtonInfo.fontColor = json.optString("fontColor");
            wordButtonInfo.activityId = json.optString("activityId");
            shareInfo.wordButtonInfo = wordButtonInfo;
        }
        if (!TextUtils.isEmpty(wxMiniType)) {
            shareInfo.wxMiniType = Integer.parseInt(wxMiniType);
        }
        return shareInfo;
    }

    public boolean isWxShare() {
        // True only when shareType is "2", so the default "0" gives false.
        return this.shareType != null && TextUtils.equals(this.shareType, "2");
    }
}
