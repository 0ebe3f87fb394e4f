// Stand-in for the Ajx JS engine, a host program that is not here. It keeps the modules and views
// the app registers and the messages the app posts to JS; its page contexts (AjxPageContext) play
// the JS pages: they create a module per context, call @AjxMethod methods by name, create views
// and keep what the app sends back.
package com.autonavi.minimap.ajx3;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.autonavi.minimap.ajx3.context.AjxPageContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ajx {
    private static final Ajx INSTANCE = new Ajx();

    public Application application;
    public final Map<String, Class<? extends AbstractModule>> modules = new ConcurrentHashMap<>();
    public final Map<String, Class<? extends View>> views = new ConcurrentHashMap<>();
    /** Messages posted to JS, each as {name, data}. */
    public final List<String[]> moduleMessages = new CopyOnWriteArrayList<>();

    public static Ajx getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void registerModule(Class<? extends AbstractModule> module) {
        modules.put(module.getAnnotation(AjxModule.class).value(), module);
    }

    public void registerView(String name, Class<? extends View> view) {
        views.put(name, view);
    }

    public void postModuleMessageToAjx(String name, String data) {
        moduleMessages.add(new String[] {name, data});
    }

    /** Opens a JS page on the activity. */
    public AjxPageContext openPage(Activity activity, String jsPath) {
        return new AjxPageContext(this, activity, jsPath);
    }
}
