/*
 * Configures the one-key login screen on a PhoneNumberAuthHelper. configure first installs a UI
 * click listener, then applyUiConfig runs. applyUiConfig parses the JSON into a LoginUiBean,
 * clears earlier custom views and layouts, registers four custom views and two XML layouts, and
 * builds the AuthUIConfig. Clicks reported by the auth UI and taps on the custom views become
 * results on the same ResultCallback through LoginCallbackHelper. Each read of the parsed config
 * is guarded by a null check that falls back to resource values. The sizing helpers turn resources
 * and screen metrics into the dp values the builder takes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valdevia.onekeylogin.bean.LoginUiBean;
import com.valdevia.onekeylogin.core.R;
import com.valdevia.onekeylogin.view.ChangeView;
import com.valdevia.onekeylogin.view.PhoneBgView;
import com.valdevia.onekeylogin.view.TitleView;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录 UI 配置封装。
 */
public class OneKeyLoginUiBuilder extends BaseLoginHelper {

    public OneKeyLoginUiBuilder(Context context, PhoneNumberAuthHelper helper) {
        super(context, helper);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void configure(String configJson, ResultCallback<String> callback) {
        // The click listener is registered before the UI config is applied.
        registerClickListener(callback);
        applyUiConfig(configJson, callback);
    }

    public final void registerClickListener(ResultCallback<String> callback) {
        // Routes every click code, with the raw JSON string that accompanies it, to handleUiClick
        // along with the callback captured here.
        authHelper.setUIClickListener((code, context, data) -> handleUiClick(callback, code, context, data));
    }

    private void handleUiClick(ResultCallback<String> callback, String code, Context context, String data) {
        JSONObject json;
        try {
            // Empty or null data and malformed JSON both become an empty object, so the opt reads
            // below return false or empty strings instead of throwing.
            json = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
        } catch (JSONException ignored) {
            json = new JSONObject();
        }
        // Each branch sends exactly one LoginCallbackHelper message; any code not listed falls to
        // default and is forwarded bare.
        switch (code) {
            case "700003": {
                // A missing isChecked key reads as false and is reported as "0"; true is reported
                // as "1".
                boolean isChecked = json.optBoolean("isChecked");
                LoginCallbackHelper.sendCheck(code, isChecked ? "1" : "0", callback);
                break;
            }
            case "700002": {
                boolean isChecked = json.optBoolean("isChecked");
                if (!isChecked) {
                    // 只有未勾选时才需要提示用户同意隐私协议
                    PrivacyTipHandler handler = ServiceLocator.get(PrivacyTipHandler.class);
                    // The tip handler is optional: with no PrivacyTipHandler registered the tip is
                    // skipped, but the check result below is still sent.
                    if (handler != null) {
                        handler.showTip(this.context.getString(R.string.one_key_login_privacy_tip));
                    }
                }
                LoginCallbackHelper.sendCheckResult(code, isChecked ? "1" : "0", callback);
                break;
            }
            case "700004":
            case "700009": {
                // Both codes carry the tapped agreement's name and url; a missing key is sent as
                // an empty string.
                LoginCallbackHelper.sendPrivacy(code, json.optString("name"), json.optString("url"), callback);
                break;
            }
            case "700011": {
                LoginCallbackHelper.sendCode(code, callback);
                // The code is sent before the optional LoginPrivacyHandler is looked up, so the
                // callback receives it whether or not a handler is registered.
                LoginPrivacyHandler handler = ServiceLocator.get(LoginPrivacyHandler.class);
                if (handler != null) {
                    handler.onPrivacyEvent();
                }
                break;
            }
            default:
                LoginCallbackHelper.sendCode(code, callback);
                break;
        }
    }

    public final void applyUiConfig(String configJson, ResultCallback<String> callback) {
        // The null checks on config further down switch each setting to its resource default when
        // no bean is available.
        LoginUiBean config = JsonParser.fromJson(configJson, LoginUiBean.class);
        // Removing all four kinds of registration first means each call starts from an empty set
        // instead of adding to views and layouts left by an earlier call.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        // Only API 26 gets SCREEN_ORIENTATION_BEHIND; every other API level gets sensor portrait.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        // The integer passed to each factory is in dp. Here 93 becomes the title's top margin, and
        // the phone background gets 0. setRootViewId chooses the parent the view is attached to: 0
        // for the title, change and problem views, and 2 for the phone background.
        authHelper.addAuthRegistViewConfig("title_view",
                new AuthRegisterViewConfig.Builder()
                        .setView(createTitleView(config, 93))
                        .setRootViewId(0)
                        .build());

        authHelper.addAuthRegistViewConfig("phone_bg_view",
                new AuthRegisterViewConfig.Builder()
                        .setView(createPhoneBgView(0))
                        .setRootViewId(2)
                        .build());

        authHelper.addAuthRegistViewConfig("change_view",
                new AuthRegisterViewConfig.Builder()
                        .setView(createChangeView(277))
                        .setRootViewId(0)
                        .setCustomInterface(context -> {
                            OneKeyLoginManager.getInstance().popPageActivity();
                            LoginCallbackHelper.sendCode("700001", callback);
                        })
                        .build());

        authHelper.addAuthRegistViewConfig("problem_view",
                new AuthRegisterViewConfig.Builder()
                        .setView(createProblemView(108))
                        .setRootViewId(0)
                        .setCustomInterface(context -> reportProblemClick(callback, context))
                        .build());

        // The background layout gets no view delegate, so none of its views are wired to any
        // handler here.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_login_bg, null)
                .build());

        authHelper.addPrivacyRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_privacy, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The privacy layout must contain a view with id tv_cancel. Tapping it
                        // quits the privacy page and then reports code 700007.
                        View cancelText = view.findViewById(R.id.tv_cancel);
                        cancelText.setOnClickListener(v -> quitPrivacy(callback, v));
                    }

                    private void quitPrivacy(ResultCallback<String> callback, View v) {
                        OneKeyLoginUiBuilder.this.authHelper.quitPrivacyPage();
                        LoginCallbackHelper.sendCode("700007", callback);
                    }
                })
                .build());

        // Runs before the two divisions below read screenHeight and screenWidth. For a 1080 x 1920
        // px screen, the alert is 1920 / 3.922 = 489.5, truncated to 489, high and 1080 / 1.276 =
        // 846.4, truncated to 846, wide.
        measurePrivacyDialogSize();
        int layoutHeight = (int) (screenHeight / 3.922f);
        int layoutWidth = (int) (screenWidth / 1.276f);
        // Most sizes are dp values from integer resources, while the number's y offset of 215 and
        // the text sizes 16, 18 and 20 are literals. The checkbox starts unchecked, each of the
        // four alert corner radii is 16, and the agree button is pinned bottom-right with 16 dp
        // margins converted to px.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setScreenOrientation(orientation)
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                // logo
                .setLogoHidden(true)
                .setSloganHidden(true)
                // 号码
                .setNumberSizeDp(context.getResources().getInteger(R.integer.login_phone_num_text_dp_size))
                .setNumberColor(Color.BLACK)
                .setNumberFieldOffsetX(calculateNumberOffsetX())
                .setNumFieldOffsetY(215)
                .setHiddenLoading(false)
                .setLoadingBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.login_loading_background))
                .setLoadingImgPath("loading_src")
                //登录按钮
                .setLogBtnBackgroundDrawable(createButtonBackground(config))
                .setLogBtnWidth(calculateButtonWidth())
                .setLogBtnHeight(context.getResources().getInteger(R.integer.login_btn_height_dp))
                .setLogBtnOffsetY(context.getResources().getInteger(R.integer.login_btn_margin_top_dp))
                .setLogBtnText(context.getString(R.string.one_key_login_btn_text))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSizeDp(context.getResources().getInteger(R.integer.login_btn_text_dp_size))
                .setLogBtnToastHidden(true)
                // change
                .setSwitchAccHidden(true)
                //协议
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyOffsetY(context.getResources().getInteger(R.integer.login_privacy_margin_top))
                .setPrivacyMargin(context.getResources().getInteger(R.integer.login_privacy_margin_start))
                .setCheckboxHidden(false)
                .setPrivacyState(false)
                .setUncheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.login_privacy_uncheck))
                .setCheckedImgDrawable(createCheckedDrawable(config))
                .setCheckBoxWidth(context.getResources().getInteger(R.integer.login_privacy_checkbox_dp_width))
                .setCheckBoxHeight(context.getResources().getInteger(R.integer.login_privacy_checkbox_dp_height))
                .setPrivacyTextSizeDp(context.getResources().getInteger(R.integer.login_privacy_text_dp_size))
                .setWebNavTextSizeDp(20)
                // 隐私协议弹窗
                .setPrivacyAlertIsNeedShow(false)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertMaskAlpha(0.75f)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertWidth(layoutWidth)
                .setPrivacyAlertHeight(layoutHeight)
                .setPrivacyAlertCornerRadiusArray(new int[]{
                        8 * 2, 8 * 2,
                        8 * 2, 8 * 2
                })
                .setPrivacyAlertAlignment(Gravity.CENTER)
                // 隐私弹窗标题
                .setPrivacyAlertTitleAlignment(Gravity.CENTER)
                .setPrivacyAlertTitleContent(context.getString(R.string.one_key_login_privacy_title))
                .setPrivacyAlertCloseBtnShow(false)
                .setPrivacyAlertTitleTextSize(18)
                .setPrivacyAlertTitleColor(ContextCompat.getColor(context, R.color.privacy_title_color))
                // 隐私协议内容
                .setPrivacyAlertContentTextSize(16)
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertContentHorizontalMargin(8 * 2)
                // 同意按钮
                .setPrivacyAlertBtnBackgroundImgDrawable(ContextCompat.getDrawable(context, R.drawable.privacy_argee_btn_bg))
                .setPrivacyAlertBtnTextColor(config != null ? ColorParser.parse(config.loginBtnTitleColor, Color.WHITE) : Color.WHITE)
                .setPrivacyAlertBtnTextSize(16)
                .setPrivacyAlertBtnWidth(context.getResources().getInteger(R.integer.privacy_agree_btn_width_dp))
                .setPrivacyAlertBtnHeigth(context.getResources().getInteger(R.integer.privacy_agree_btn_height_dp))
                .setPrivacyAlertBtnGrivaty(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT})
                .setPrivacyAlertBtnHorizontalMargin(ViewUtils.dpToPx(context, 16f))
                .setPrivacyAlertBtnVerticalMargin(ViewUtils.dpToPx(context, 16f))
                .setPrivacyAlertBtnContent(context.getString(R.string.one_key_login_privacy_agree))
                .setTapPrivacyAlertMaskCloseAlert(false)
                .setWebHiddeProgress(true);

        // Without a bean, each privacy prefix and suffix comes from a string resource.
        builder.setPrivacyBefore(config != null ? config.getPrivacyBefore(context) : context.getString(R.string.login_privacy_before_content));
        builder.setVendorPrivacyPrefix(config != null ? config.getVendorPrivacyPrefix(context) : context.getString(R.string.login_vendor_privacy_prefix));
        builder.setVendorPrivacySuffix(config != null ? config.getVendorPrivacySuffix(context) : context.getString(R.string.login_vendor_privacy_suffix));
        builder.setAppPrivacyColor(ContextCompat.getColor(context, R.color.login_change_privacy_base_color), ContextCompat.getColor(context, R.color.login_change_privacy_protocol_color));
        builder.setProtocolAction("com.aliqin.mytel.protocolWeb");
        builder.setPackageName(ViewUtils.getPackageName(context));
        // These helpers add the configured agreement entries, connector texts and colors on top of
        // the base settings. create() is called only after all of them, so the built config
        // includes their values.
        applyPrivacyTexts(builder, config);
        applyConnectTexts(builder, config);
        applyPrivacyColors(builder, config);
        authHelper.setAuthUIConfig(builder.create());
    }

    public final int calculateNumberOffsetX() {
        String phoneNum = context.getString(R.string.one_key_login_temp_phone_num);
        // The size resource is in dp but Paint measures in px, so it is converted before
        // measuring.
        int phoneNumWidth = measureTextWidth(phoneNum, ViewUtils.dpToPx(context, context.getResources().getInteger(R.integer.login_phone_num_text_dp_size)));
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int btnMarginStart = context.getResources().getDimensionPixelSize(R.dimen.login_padding_start);
        int nationMarginStart = context.getResources().getDimensionPixelSize(R.dimen.login_global_roaming_margin_start);
        int nationMarginEnd = context.getResources().getDimensionPixelSize(R.dimen.login_global_roaming_margin_end);
        String nationText = context.getString(R.string.one_key_login_global_roaming);
        int nationWidth = measureTextWidth(nationText, context.getResources().getDimensionPixelSize(R.dimen.login_global_roaming_text_size));
        // Example with screenWidth 1080, phone text 400 px, button margin 48, roaming margins 24
        // and 12, and roaming text 100 px: 540 - 200 - 48 - 24 - 24 - 100 = 144. Note that
        // phoneNumWidth / 2 uses integer division.
        float numberOffsetX = screenWidth / 2 - phoneNumWidth / 2 - btnMarginStart - nationMarginStart - nationMarginEnd * 2 - nationWidth;
        // Negating the gap makes a positive gap a leftward offset: -144 px at density 3 is about
        // -48 dp.
        return ViewUtils.pxToDp(context, (int) -numberOffsetX);
    }

    public final int calculateButtonWidth() {
        // Screen width minus the start and end paddings, converted to dp. For example, 1080 - 48 -
        // 48 = 984 px is 328 dp at density 3.
        int containerWidth = ViewUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.login_padding_start) - context.getResources().getDimensionPixelSize(R.dimen.login_padding_end);
        return ViewUtils.pxToDp(context, containerWidth);
    }

    public final Drawable createButtonBackground(LoginUiBean config) {
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.login_btn_bg_radius);
        int startColor = ContextCompat.getColor(context, R.color.login_btn_bg_start_color);
        int endColor = ContextCompat.getColor(context, R.color.login_btn_bg_end_color);
        // With two or more entries only the first two are used, as the start and end. With exactly
        // one, both ends take it, giving a flat color. Any entry ColorParser cannot use falls back
        // to the resource color passed alongside it.
        if (config != null && config.loginBtnColors != null && !config.loginBtnColors.isEmpty()) {
            List<String> colors = config.loginBtnColors;
            if (colors.size() >= 2) {
                Iterator<String> iterator = colors.iterator();
                if (iterator.hasNext()) {
                    startColor = ColorParser.parse(iterator.next(), startColor);
                }
                if (iterator.hasNext()) {
                    endColor = ColorParser.parse(iterator.next(), endColor);
                }
            } else {
                startColor = endColor = ColorParser.parse(colors.get(0), startColor);
            }
        }
        return new RoundedGradientDrawable(startColor, endColor, cornerRadius);
    }

    public final Drawable createCheckedDrawable(LoginUiBean config) {
        Drawable checkedDrawable = ContextCompat.getDrawable(context, R.drawable.login_privacy_check);
        if (config == null || checkedDrawable == null) {
            return checkedDrawable;
        }
        // A checkBtnColor that is missing or resolves to fully transparent leaves the drawable
        // untinted, like having no config.
        int tint = ColorParser.parse(config.checkBtnColor, Color.TRANSPARENT);
        if (tint == Color.TRANSPARENT) {
            return checkedDrawable;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(checkedDrawable.mutate());
        wrapped.setTint(tint);
        return wrapped;
    }

    public final int measureTextWidth(String text, int textSizePx) {
        // A fresh default Paint is used, so the width ignores the typeface of the view that will
        // show the text, and the fraction is truncated.
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return (int) paint.measureText(text);
    }

    private void reportProblemClick(ResultCallback<String> callback, Context context) {
        // Pops the page first, then reports error 800001 with the localized problem text.
        // this.context is used because the parameter is the click's context.
        OneKeyLoginManager.getInstance().popPageActivity();
        LoginCallbackHelper.sendError("800001", this.context.getString(R.string.one_key_login_problem), callback);
    }

    @NonNull
    public final View createChangeView(int topMargin) {
        LinearLayout changeView = new ChangeView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 26 dp left margin is fixed, and topMargin, 277 from applyUiConfig, is converted from
        // dp.
        params.setMargins(ViewUtils.dpToPx(context, 26f), ViewUtils.dpToPx(context, topMargin), 0, 0);
        changeView.setLayoutParams(params);
        return changeView;
    }

    @NonNull
    public final View createProblemView(int bottomOffset) {
        TextView problemView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of screen height minus bottomOffset places the view bottomOffset dp above
        // the bottom edge. For example, 2340 px - 108 dp at density 3 (324 px) = 2016 px.
        params.setMargins(0, ViewUtils.getScreenHeight(context) - ViewUtils.dpToPx(context, bottomOffset), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        problemView.setText(context.getString(R.string.one_key_login_problem));
        problemView.setTextColor(ContextCompat.getColor(context, R.color.login_sub_title_text_color));
        problemView.setGravity(Gravity.CENTER);
        problemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        problemView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.login_change_arrow), null);
        // This padding is raw px, unlike the other sizes here, which are converted from dp.
        problemView.setCompoundDrawablePadding(2);
        problemView.setLayoutParams(params);
        return problemView;
    }

    @NonNull
    public final View createPhoneBgView(int topMargin) {
        LinearLayout phoneBgView = new PhoneBgView(context);
        // The background spans the width between the start and end paddings and has a fixed height
        // of 52 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 52f));
        params.setMargins(
                context.getResources().getDimensionPixelSize(R.dimen.login_padding_start),
                ViewUtils.dpToPx(context, topMargin),
                context.getResources().getDimensionPixelSize(R.dimen.login_padding_end),
                0);
        phoneBgView.setBackground(ContextCompat.getDrawable(context, R.drawable.login_phone_num_bg));
        phoneBgView.setLayoutParams(params);
        return phoneBgView;
    }

    @NonNull
    public final View createTitleView(LoginUiBean loginUiBean, int topMargin) {
        TitleView titleView = new TitleView(context);
        // Without a bean the titles are never set on the TitleView.
        if (loginUiBean != null) {
            titleView.setMainTitle(loginUiBean.mainTitle);
            titleView.setSubTitle(loginUiBean.subTitle);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                context.getResources().getDimensionPixelSize(R.dimen.login_padding_start),
                ViewUtils.dpToPx(context, topMargin),
                context.getResources().getDimensionPixelSize(R.dimen.login_padding_end),
                0);
        titleView.setLayoutParams(params);
        return titleView;
    }

    public final void applyConnectTexts(AuthUIConfig.Builder builder, LoginUiBean config) {
        // Returns without touching the builder when connector texts are absent or empty.
        if (builder == null || config == null || config.privacyConectTexts == null || config.privacyConectTexts.isEmpty()) {
            return;
        }
        builder.setPrivacyConectTexts(config.privacyConectTexts.toArray(new String[config.privacyConectTexts.size()]));
    }

    public final void applyPrivacyTexts(AuthUIConfig.Builder builder, LoginUiBean config) {
        if (builder == null || config == null || config.privacy == null || config.privacy.isEmpty()) {
            return;
        }
        // Only the first three entries are applied, filling slots one, two and three in order; any
        // further entries are ignored.
        Iterator<LoginUiBean.PrivacyBean> iterator = config.privacy.iterator();
        if (iterator.hasNext()) {
            LoginUiBean.PrivacyBean privacyBeanOne = iterator.next();
            builder.setAppPrivacyOne(privacyBeanOne.name, privacyBeanOne.url);
        }
        if (iterator.hasNext()) {
            LoginUiBean.PrivacyBean privacyBeanTwo = iterator.next();
            builder.setAppPrivacyTwo(privacyBeanTwo.name, privacyBeanTwo.url);
        }
        if (iterator.hasNext()) {
            LoginUiBean.PrivacyBean privacyBeanThree = iterator.next();
            builder.setAppPrivacyThree(privacyBeanThree.name, privacyBeanThree.url);
        }
    }

    public final void applyPrivacyColors(AuthUIConfig.Builder builder, LoginUiBean config) {
        int protocolColor = ContextCompat.getColor(context, R.color.login_change_privacy_protocol_color);
        int baseColor = ContextCompat.getColor(context, R.color.privacy_content_base_color);
        if (config != null) {
            // privacyClickedColor colors the operator links and the alert's link text, while
            // privacyNormalColor sets the alert's base text. Without a bean, both use resource
            // colors.
            protocolColor = ColorParser.parse(config.privacyClickedColor, protocolColor);
            baseColor = ColorParser.parse(config.privacyNormalColor, baseColor);
        }
        builder.setPrivacyOperatorColor(protocolColor);
        builder.setPrivacyAlertContentColor(protocolColor);
        builder.setPrivacyAlertContentBaseColor(baseColor);
    }
}
