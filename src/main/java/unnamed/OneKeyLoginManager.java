/*
 * Runs a one-tap phone number login through the gateway auth SDK as a process-wide singleton. init
 * must run first: when the privacy tip service is present and enabled, it creates the activity
 * stack, registers lifecycle callbacks that keep the stack in sync, and builds the auth helper and
 * the login UI session. startOneKeyLogin then configures the auth page, installs a token listener
 * that forwards results to the caller's callback, and requests a token; closeOneKeyLoginPage and
 * exitApp tear this down.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.Collections;
import java.util.Stack;

public class OneKeyLoginManager {
    /**
     * Set by init and checked first by logDebug and logWarn, which return at once when it is
     * false.
     */
    public static volatile boolean debugEnabled;
    public PhoneNumberAuthHelper authHelper;
    public BaseLoginHelper loginSession;
    public Context context;
    public TokenResultListener tokenListener;
    /**
     * Both timestamps are set on each start, and requestTime is set again on a token success; for
     * example, a start at 1000 and a success at 1800 log 800 ms since the page was requested.
     */
    public volatile long loginStartTime = 0L;
    public volatile long requestTime = 0L;
    public volatile long initTime;
    /**
     * Holds activities in resume order with the top at the end; it stays null until init passes
     * its SDK check, and every user of it checks for null.
     */
    public Stack<Activity> activityStack;

    /**
     * Lazy holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization runs only once even with concurrent callers.
     */
    public static final class InstanceHolder {
        public static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    }

    public static OneKeyLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public OneKeyLoginManager() {
    }

    /**
     * Pops the top activity and clears the token listener, so the next start installs a new one
     * with its own callback. If init created the helper, this also hides loading, detaches the
     * listener and quits the auth page.
     */
    public void closeOneKeyLoginPage() {
        logDebug("closeOneKeyLoginPage: ");
        popPageActivity();
        tokenListener = null;
        if (authHelper != null) {
            authHelper.hideLoginLoading();
            authHelper.setAuthListener(null);
            authHelper.quitLoginPage();
        }
    }

    /**
     * Does nothing on a null or empty stack. After the pop, if an activity remains, the privacy
     * tip handler, when one is registered, is told which activity is now on top.
     */
    public void popPageActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            activityStack.pop();
            if (activityStack.isEmpty()) {
                return;
            }
            Activity curActivity = activityStack.peek();
            PrivacyTipHandler privacyTip = ServiceLocator.getService(PrivacyTipHandler.class);
            if (privacyTip != null) {
                privacyTip.onTopActivityChanged(curActivity);
            }
        }
    }

    /**
     * 初始化一键登录
     */
    public void init(Application app, String azHeader, boolean debug) {
        debugEnabled = debug;
        // If unavailable, the stack, helper and session stay null; startOneKeyLogin checks this
        // and the session before using them.
        if (!isSdkAvailable()) {
            return;
        }
        this.initTime = System.currentTimeMillis();
        logDebug("init startTime: " + initTime);
        // Created before the callbacks are registered, so every activity resumed from then on is
        // tracked.
        activityStack = new Stack<>();
        context = app.getApplicationContext();
        registerLifecycleCallbacks(app);
        authHelper = PhoneNumberAuthHelper.getInstance(context, null);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(azHeader);
        loginSession = new OneKeyLoginUiBuilder(context, authHelper);
    }

    public final void setupTokenListener(ResultCallback<String> callback) {
        // Installs the listener only once; while one is set, later starts keep reporting to the
        // first caller's callback until closeOneKeyLoginPage clears it.
        if (tokenListener != null) {
            return;
        }
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenFailed(String result) {
                logWarn("获取token失败：" + result);
                authHelper.hideLoginLoading();
                LoginCallbackHelper.sendOriginalFailure(result, callback);
            }

            @Override
            public void onTokenSuccess(String result) {
                logDebug("获取token成功：" + result);
                authHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(result);
                    // Only codes 600001 and 600000 reach the callback as a success; any other
                    // code, or JSON that fails to parse, produces no callback at all.
                    if ("600001".equals(tokenRet.getCode()) || "600000".equals(tokenRet.getCode())) {
                        requestTime = System.currentTimeMillis();
                        logWarn("onTokenSuccess: s: " + result + "  距离拉起页面调用时间： " + (requestTime - loginStartTime) + "     距离init初始化调用时间： " + (requestTime - initTime));
                        LoginCallbackHelper.sendOriginalSuccess(result, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        authHelper.setAuthListener(tokenListener);
    }

    public void exitApp() {
        // The top activity is popped without being finished, and each one below it is finished.
        // The stack is then empty, so the pop inside closeOneKeyLoginPage does nothing before the
        // process exits.
        if (activityStack != null && activityStack.size() > 0) {
            Activity activity = activityStack.pop();
            while (!activityStack.isEmpty()) {
                activity = activityStack.pop();
                activity.finish();
            }
        }
        closeOneKeyLoginPage();
        System.exit(0);
    }

    public boolean isSdkAvailable() {
        PrivacyTipHandler privacyTipHandler = ServiceLocator.getService(PrivacyTipHandler.class);
        // Returns true only when a PrivacyTipHandler is registered and reports itself enabled;
        // init and startOneKeyLogin both depend on it.
        return privacyTipHandler != null && privacyTipHandler.isEnabled();
    }

    /**
     * 取号，调起登录界面
     */
    public void startOneKeyLogin(String bizSenses, ResultCallback<String> callback) {
        // Without the SDK or a session from init, the caller gets a cancel result and no login
        // page opens.
        if (!isSdkAvailable() || loginSession == null) {
            LoginCallbackHelper.sendCancel(callback);
            return;
        }
        loginStartTime = requestTime = System.currentTimeMillis();
        logDebug("AJX 调用一键登录距离init时间花费: " + (loginStartTime - initTime));
        // The listener is attached to the helper before getLoginToken, so the token result has a
        // receiver.
        setupTokenListener(callback);

        // 配置授权页面
        loginSession.configAuthPage(bizSenses, callback);
        authHelper.userControlAuthPageCancel();
        // 禁止使用utdid
        authHelper.prohibitUseUtdid();
        authHelper.keepAuthPageLandscapeFullSreen(true);
        // 隐藏导航栏
        authHelper.keepAllPageHideNavigationBar();
        authHelper.expandAuthPageCheckedScope(true);
        // 开始拉取授权页面
        authHelper.getLoginToken(context, 5000);
    }

    public final void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Added on every resume, so one activity can appear several times. removeAll on
                // destroy drops every occurrence.
                if (activityStack != null) {
                    activityStack.add(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activityStack != null) {
                    activityStack.removeAll(Collections.singleton(activity));
                }
            }
        });
    }

    public static void logDebug(String message) {
        if (!debugEnabled) {
            return;
        }
        if (message != null) {
        }

    }

    public static void logWarn(String message) {
        if (!debugEnabled) {
            return;
        }
        if (message != null) {
        }

    }
}
