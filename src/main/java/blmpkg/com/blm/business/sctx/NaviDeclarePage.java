package blmpkg.com.blm.business.sctx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.autonavi.minimap.common.R;

import unnamed.LayerType;
import unnamed.PageArgs;

/**
 * The navigation declaration: the driver agrees to it or cancels. Either button closes the page,
 * then calls the listener given under "bundle_key_agree_listener" or "bundle_key_cancel_listener".
 */
public class NaviDeclarePage implements LayerType {
    public interface OnDeclareListener {
        void onAction();
    }

    private OnDeclareListener cancelListener;

    @Override
    public View onCreateView(Context context, PageArgs args) {
        View view = LayoutInflater.from(context).inflate(R.layout.navi_declare_page, null);
        view.findViewById(R.id.navi_declare_agree).setOnClickListener(
                v -> close((OnDeclareListener) args.getObject("bundle_key_agree_listener")));
        cancelListener = (OnDeclareListener) args.getObject("bundle_key_cancel_listener");
        view.findViewById(R.id.navi_declare_cancel).setOnClickListener(v -> cancel());
        return view;
    }

    /** Closes the page as its cancel button does. */
    public void cancel() {
        close(cancelListener);
    }

    private void close(OnDeclareListener listener) {
        finish();
        if (listener != null) {
            listener.onAction();
        }
    }
}
