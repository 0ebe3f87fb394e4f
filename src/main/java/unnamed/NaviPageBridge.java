package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * What a navigation page shows while it navigates: its title, tips, info, order info and panel
 * data from JS, the tips in the custom view in the middle of the navigation view.
 */
public class NaviPageBridge {
    public final DriverNaviPage page;
    public String title;
    public String tips;
    public String info;
    public String orderInfo;
    public String panelData;
    /** The JS callback handed over when navigation starts. */
    public JsFunctionCallback naviCallback;
    private TextView middleView;

    public NaviPageBridge(DriverNaviPage page) {
        this.page = page;
    }

    public void startNavi(JsFunctionCallback callback, Context context, String json) {
        naviCallback = callback;
        if (middleView == null) {
            middleView = new TextView(context);
        }
        middleView.setText(tips);
    }

    /** The custom view, once navigation started. */
    public View getCustomMiddleView() {
        return middleView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void updateTips(String tips) {
        this.tips = tips;
        if (middleView != null) {
            middleView.setText(tips);
        }
    }

    public void updateInfo(String info) {
        this.info = info;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPanelData(IAjxContext context, String data) {
        panelData = data;
    }
}
