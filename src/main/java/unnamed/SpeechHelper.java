package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.autonavi.minimap.common.R;

/**
 * The navigation voice: whether the navigation engine's own voice is used instead of the app's
 * speech (the quiet mode, "playsound" 3), and the setting view (sctx_navi_set_layout) where the
 * driver picks the voice and automatic zoom of the navigation view.
 */
public class SpeechHelper {
    private static SpeechHelper instance;

    public boolean useNaviVoice;
    public View settingView;
    public NaviContainer naviContainer;
    public NaviViewOptions naviViewOptions;

    public static synchronized SpeechHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechHelper();
        }
        return instance;
    }

    public void setUseNaviVoice(boolean useNaviVoice) {
        this.useNaviVoice = useNaviVoice;
    }

    /** The app's speech is silent while the engine's voice is used. */
    public boolean isBlocked() {
        return useNaviVoice;
    }

    public void setSettingView(View view) {
        settingView = view;
    }

    public void setNaviContainer(NaviContainer container) {
        naviContainer = container;
    }

    public void setNaviViewOptions(NaviViewOptions options) {
        naviViewOptions = options;
    }

    /** Shows the stored settings in the view, and stores what the driver picks there. */
    public void initSettingView() {
        RadioGroup voice = settingView.findViewById(R.id.navi_set_voice);
        String playsound = AppSettings.getInstance().getSettings().getString("playsound", "1");
        voice.check("3".equals(playsound) ? R.id.navi_set_voice_quiet
                : "2".equals(playsound) ? R.id.navi_set_voice_brief : R.id.navi_set_voice_detail);
        voice.setOnCheckedChangeListener((group, checkedId) -> {
            String mode = checkedId == R.id.navi_set_voice_quiet ? "3" : checkedId == R.id.navi_set_voice_brief ? "2" : "1";
            AppSettings.getInstance().getSettings().edit().putString("playsound", mode).apply();
            if ("3".equals(mode)) {
                TtsPlayer.getInstance().stop();
            }
        });
        CheckBox autoZoom = settingView.findViewById(R.id.navi_set_auto_zoom);
        autoZoom.setChecked("1".equals(AppSettings.getInstance().getSettings().getString("autochange", "")));
        autoZoom.setOnCheckedChangeListener((button, checked) -> {
            AppSettings.getInstance().getSettings().edit().putString("autochange", checked ? "1" : "0").apply();
            if (naviViewOptions != null && naviContainer != null) {
                naviViewOptions.setAutoChangeZoom(checked);
                naviContainer.setViewOptions(naviViewOptions);
            }
        });
    }

    public void showSettingView() {
        settingView.setVisibility(View.VISIBLE);
    }
}
