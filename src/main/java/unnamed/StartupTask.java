package unnamed;

import android.app.Application;

/**
 * The start of the main process once the crash guard lets it go on: registers the app's
 * services.
 */
public class StartupTask {
    public void run(Application application) {
        StartupTrace.begin();
        StartupTrace.mark("StartupTask " + application.getPackageName());
        ServiceLocator.register(ThirdPartyService.class, new ThirdPartyService(application));
        ServiceLocator.register(PrivacyTipHandler.class, new PrivacyTipHandlerImpl(application));
        ServiceLocator.register(AjxMapApi.class, new RouteMapOverlay());
    }
}
