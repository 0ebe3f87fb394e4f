/*
 * Feeds JSON config items to CloudConfig.applyConfigItem and checks the results through its
 * getters, static switches on AppConfig and AutoTrackManager, and the contents of several
 * SharedPreferences files. push lets the JSON be written with single quotes, and store turns a
 * preferences file into a key-sorted string so whole files can be compared as text. CloudConfig is
 * a singleton and the AppConfig fields are static, so state carries from one push to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String key, String value) {
        // Every single quote becomes a double quote, so test values cannot contain an apostrophe.
        CloudConfig.INSTANCE.applyConfigItem(key, value.replace('\'', '"'));
    }

    private String store(String name) {
        // TreeMap sorts by key, which makes the toString order stable for string comparison.
        return new TreeMap<>(app.getSharedPreferences(name, 0).getAll()).toString();
    }

    @Test
    public void nativeDependItemFeedsTheDependGetters() {
        // One item with many sections, where each section feeds a separate getter checked below.
        push("unicornNativeDepend", "{'nativeH5Optimize':{'h5PreloadEnableV1':1,'h5OffLineConfigV1':{'h5OffLineEnable':1}},"
                + "'OneKeyLogin':{'oneKeyLoginEnable':false},'asrConfig':{'audioRecordCROConfig':{'rate':1}},"
                + "'escapeDomainConfig':'e','escapeDomainCodeConfig':{'Android':['a','b']},"
                + "'kuangShiDetectConfig':{'verticalDetection':1,'hostURL':'h'},'ajxUpdateConfig':{'ajxUpdateInterval':5,"
                + "'ajxBundleRollbackEnable':1},'securitySdk':'s','trace':'t','tts_android':{'voice':'v'},"
                + "'nativeAudio':{'isOpenSilentCheck':1},'nativeWebViewConfig':{'h5EscapeEnable':1},"
                + "'ServerTime':{'currentTimeCheck':true}}");
        assertTrue(CloudConfig.isH5PreloadEnabled());
        assertEquals("{\"h5OffLineEnable\":1}", CloudConfig.getH5OfflineConfig().toString());
        assertFalse(CloudConfig.isOneKeyLoginEnabled());
        assertEquals("{\"rate\":1}", CloudConfig.getAsrAudioRecordConfig());
        assertEquals("e", CloudConfig.getEscapeDomainConfig());
        assertEquals(Arrays.asList("a", "b"), CloudConfig.getEscapeDomainCodes());
        assertEquals(Pair.create(1, "h"), CloudConfig.getKuangShiDetectConfig());
        // An ajxUpdateInterval of 5 comes back as 5 * 60 * 1000 = 300000 ms, so the pushed value
        // is in minutes.
        assertEquals(5 * 60 * 1000L, CloudConfig.getAjxUpdateConfig().intervalMillis);
        assertTrue(CloudConfig.isAjxBundleRollbackEnabled());
        assertEquals("s", CloudConfig.getSecuritySdk());
        assertEquals("t", CloudConfig.getTrace());
        assertEquals("{\"voice\":\"v\"}", CloudConfig.getTtsConfig().config.toString());
        assertTrue(CloudConfig.isSilentCheckOpen() && CloudConfig.isH5EscapeEnabled() && AppConfig.currentTimeCheck);
        // A later push carrying only the OneKeyLogin section turns the switch on, so a new item
        // replaces the earlier value.
        push("unicornNativeDepend", "{'OneKeyLogin':{'oneKeyLoginEnable':true}}");
        assertTrue(CloudConfig.isOneKeyLoginEnabled());
    }

    @Test
    public void nativeItemSetsSwitchesSettingsAndStores() {
        push("native", "{'SCTX':{'sctxLongLinkEnable':1},'YYHOT':{'AndroidHTAbilityDisable':['other']},"
                + "'BURYPOINT':{'openBasicCollect':1},'SAFETYTTS':{'ttsSwitch':1},'STATIONTTS':{'ttsContent':'st'},"
                + "'ANDROID_INSTALL_SPACE':{'minSpace':500},'COMMON':{'isAudioInQueue':1,'checkDebugEnabled':1,"
                + "'autotrackDisable':1,'pictureMaxLength':1024,'permissionDesDialogShow':1,'etravelRemark':1,"
                + "'isOOMDumpHprof':false},'PATCHSW':{'isLaunchValid':2},'AMapNaviCustomCloud':{'cloudContent':'n'},"
                + "'isReplaceNetworkDiu':0}");
        // A hot-fix disable list holding only 'other' leaves hotFixEnabled true.
        assertTrue(AppConfig.sctxLongLinkEnabled && AppConfig.hotFixEnabled && AppConfig.audioInQueue);
        // isReplaceNetworkDiu 0 gives false, and autotrackDisable 1 turns AutoTrackManager off.
        assertFalse(AppConfig.replaceNetworkDiu || AutoTrackManager.getInstance().enabled);
        assertEquals(1, CloudConfig.getEtravelRemark());
        assertFalse(CloudConfig.isOOMDumpHprofEnabled());
        // Stored keys are renamed from the pushed ones: pictureMaxLength to img_max_length,
        // minSpace to app_min_space, isLaunchValid to ajx_patch_valid_type. sctxLongLinkEnable and
        // permissionDesDialogShow become booleans, while checkDebugEnabled, autotrackDisable and
        // etravelRemark keep their numbers.
        assertEquals("{ajx_patch_valid_type=2, androidNativeHotFixEnabled=true, app_min_space=500, autotrackDisable=1, "
                + "checkDebugEnabled=1, etravelRemark=1, img_max_length=1024, isOOMDumpHprof=false, "
                + "permissionDesDialogShow=true, sctxLongLinkEnable=true}", store("APP_Cloud_Config"));
        // ttsContent is stored empty even though no section here supplies it.
        assertEquals("{basicCollect=1, stationTtsContent=st, ttsContent=, ttsSwitch=1}", store("persistentSettingConfig"));
        assertEquals("{AMapNaviCustomConfig_content=n}", store("APP_NAVI_CONFIG"));
    }

    @Test
    public void plainItemsGoToTheirStoresAndEmptyValuesAreDropped() {
        // Key and value pairs pushed in order. The last two push "{}" and "" for keys already set.
        String[] items = {"mywalltebtn_show", "1", "hijackSave", "1", "replaceWebviewUrlList", "['u']",
                "djUnicornInterPreReq", "{'p':[]}", "accessibility", "1", "modeSetting", "m", "screenSave", "1",
                "rmodeSwitch", "r", "alcConfig", "a", "hearingCheck", "h", "disableHardwareAccelerated", "d",
                "modeSetting", "{}", "rmodeSwitch", ""};
        for (int i = 0; i < items.length; i += 2) {
            push(items[i], items[i + 1]);
        }
        assertEquals("[\"u\"]", CloudConfig.getReplaceWebviewUrlList());
        assertEquals("{\"p\":[]}", CloudConfig.getAjxPreRequestInterface());
        assertEquals("{ajx_cloud_interface_pre_request={\"p\":[]}, ajx_cloud_replaceWebviewUrlList=[\"u\"], "
                + "disableHardwareAccelerated=d}", store("APP_Cloud_Config"));
        // modeSetting=m and rmodeSwitch=r survive the later "{}" and "" pushes, so such empty
        // values are dropped instead of overwriting. Switches pushed as "1" are stored as true.
        assertEquals("{ajx_accessibility=true, ajx_hijackSave=true, hearingCheck=h, modeSetting=m, "
                + "myWalletBtnVisibility=1, rmodeSwitch=r, screenSave=true}", store("SharedPreferences"));
        assertEquals("{alc_record_control=a}", store("ALC_Cloud_Config"));
        assertTrue(AppConfig.accessibilityEnabled);
    }

    @Test
    public void whiteDiuListOpensAccessibilityOnlyForAListedUser() {
        // Accessibility turns on only while the list contains the current user id. When the id is
        // missing, both stored keys become false.
        AppInfo.userId = "u1";
        push("whiteDiuList", "{'accessibility':['u2','u1']}");
        assertTrue(AppConfig.accessibilityEnabled);
        push("whiteDiuList", "{'accessibility':['u2']}");
        assertFalse(AppConfig.accessibilityEnabled);
        assertEquals("{ajx_accessibility=false, ajx_accessibility_whiteList=false}", store("SharedPreferences"));
        // Resets the static user id so other tests do not inherit it.
        AppInfo.userId = "";
    }
}
