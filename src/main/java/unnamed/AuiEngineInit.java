package unnamed;

import android.app.Application;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.ajx3.watercamera.Ajx3WaterCameraView;
import com.valdevia.authorize.ModuleAuthorize;

import cymerio.com.blm.business.sctx.ModuleSCTX;

/**
 * Starts the JS engine and registers the app's JS modules and views with it.
 */
public class AuiEngineInit {
    public static boolean initialized = false;

    public static void initAuiEngine(Application application) {
        Ajx ajx = Ajx.getInstance();
        ajx.init(application);
        ajx.registerModule(ModuleAuthorize.class);
        ajx.registerView("watercamera", Ajx3WaterCameraView.class);
        ajx.registerModule(ModuleSCTX.class);
    }
}
