/*
 * Base presenter that routes page actions through a PageRouter bound to one PageRecord. bind must
 * run first, since opening, starting and finishing pages all go through routerProxy. Results go
 * straight to an attached PageResultHandler while it is still alive; otherwise they finish the
 * page through the router's page manager.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class RouterPresenter implements LayerType {

    public PageRouter routerProxy;
    public PageRecord routeKey;

    /**
     * Held weakly so the presenter does not keep the handler alive; once the handler has been
     * collected, results fall back to the router.
     */
    public WeakReference<PageResultHandler> activityRef;

    @Override
    public final void openUrl(String router, PageArgs args) {
        routerProxy.openUrl(router, args);
    }

    @Override
    public void finish() {
        routerProxy.getPageManager().finish(routeKey, null);
    }


    /**
     * 传递回传信息：有接收方时直接交给接收方，否则交给路由
     *
     * @param resultCode
     * @param args
     */
    @Override
    public final void handleCallback(PageResult.ResultCode2 resultCode, PageArgs args) {
        int code = ResultCodes.toCode(resultCode);
        PageResultHandler activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            activity.onResult(code, args);
        } else {
            // Without args the result map stays null; otherwise args is stored under the key
            // "CUSCTOM_BUNDLE", exactly as spelled.
            HashMap<String, Object> result = null;
            if (args != null) {
                result = new HashMap<>();
                result.put("CUSCTOM_BUNDLE", args);
            }
            sendResult(code, result);
        }
    }

    /**
     * 结束当前页面并携带结果
     *
     * @param code
     * @param result
     */
    public final void sendResult(int code, HashMap<String, Object> result) {
        PageResultData resultInfo = new PageResultData(null, result);
        routerProxy.getPageManager().finishWithResult(routeKey, code, resultInfo);
    }

    /**
     * 跳转其他页面
     *
     * @param targetClass
     * @param bundle      参数map
     */
    @Override
    public final void startPage(Class<?> targetClass, PageArgs bundle) {
        routerProxy.startPage(targetClass, bundle);
    }

    /**
     * 拉起其他页面
     *
     * @param targetClass
     * @param bundle      参数map
     * @param code
     */
    public final void navigateTo(Class<?> targetClass, PageArgs bundle, int code) {
        PendingResult listener = null;
        // Without a routeKey, no PendingResult is made and null is passed, so the started page's
        // result has no listener here.
        if (routeKey != null) {
            listener = new PendingResult(code, routeKey);
        }
        routerProxy.startPageForResult(targetClass, bundle, listener);
    }

    public void bind(PageRecord routeKey, PageRouter routerProxy) {
        this.routeKey = routeKey;
        this.routerProxy = routerProxy;
    }

    public PageRouter getRouter() {
        return routerProxy;
    }

    public final void attachActivity(Object object) {
        // Objects that are not a PageResultHandler are ignored, and any earlier reference is kept.
        if (object instanceof PageResultHandler) {
            activityRef = new WeakReference<>((PageResultHandler) object);
        }
    }
}
