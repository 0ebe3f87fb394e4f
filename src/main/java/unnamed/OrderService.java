package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.AjxPageContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import cymerio.com.blm.business.sctx.ModuleSCTX;

/**
 * The current order: it starts the order's navigation page on the host screen, and hears the
 * order's state and its arrival at the destination.
 */
public class OrderService {
    public volatile int orderState;
    public volatile boolean arrived;

    /**
     * Makes the navigation page of the order on the screen of the JS page, registers it by order
     * id and hands it to that JS page's module "sctx". A screen that hosts no navigation gets none.
     */
    public void start(IAjxContext context, String orderJson) {
        Context screen = context.getNativeContext();
        if (!(screen instanceof NaviHostActivity)) {
            return;
        }
        NaviHostActivity host = (NaviHostActivity) screen;
        orderState = 0;
        arrived = false;
        DriverNaviPage page = new DriverNaviPage(context, host.getNaviContainer(), host.getNaviRootLayout(), orderJson);
        OrderListenerManager.get().register(page);
        try {
            ((ModuleSCTX) ((AjxPageContext) context).getModule(ModuleSCTX.MODULE_NAME)).setOrderStateChangeListener(page);
        } catch (ReflectiveOperationException e) {
            ErrorLogger.log(e);
        }
    }

    public void setOrderState(int state) {
        orderState = state;
    }

    public void onArriveDestination() {
        arrived = true;
    }
}
