/*
 * Registers a JS-callable module under the name authorize; its one method wraps the caller's JS
 * callback in a WxAuthCallback and stores it in WxCallbackHolder's shared instance, without
 * calling the callback itself.
 */
package com.valdevia.authorize;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.WxAuthCallback;
import unnamed.WxCallbackHolder;

/**
 * Access to ajx
 */
@AjxModule(ModuleAuthorize.MODULE_NAME)
@KeepName
@KeepPublicClassMembers
public class ModuleAuthorize extends AbstractModule {

    public static final String MODULE_NAME = "authorize";

    public ModuleAuthorize(IAjxContext context) {
        super(context);
    }

    /**
     * Returns at once; any answer to JS has to come through the stored wrapper, not from this
     * method.
     */
    @AjxMethod("wxauthorize")
    public void wxauthorize(final JsFunctionCallback callback) {
        WxCallbackHolder.getInstance().setCallback(new WxAuthCallback(callback));
    }
}
