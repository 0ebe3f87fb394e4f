package unnamed;

import org.json.JSONObject;

/**
 * The speech settings that the cloud config gives (its "tts_android" object); empty by default.
 */
public class TtsConfig {
    public JSONObject config = new JSONObject();

    public static TtsConfig from(JSONObject json) {
        TtsConfig tts = new TtsConfig();
        tts.config = json;
        return tts;
    }
}
