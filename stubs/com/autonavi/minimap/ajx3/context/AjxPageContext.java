// Stand-in for a JS page of the Ajx engine: the host side that plays the page. It calls the
// registered modules' @AjxMethod methods by name (one module instance per page), creates the
// registered views and hands them attribute values, draws a view by its node id, and keeps the
// events the app sends to it. Its root is its own, or one the app made (AjxView.load).
package com.autonavi.minimap.ajx3.context;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AjxPageContext implements IAjxContext {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final Ajx engine;
    private final Activity activity;
    private final String jsPath;
    private final long id = NEXT_ID.getAndIncrement();
    private final AjxDomTree domTree;
    private final Map<String, AbstractModule> modules = new ConcurrentHashMap<>();
    private final Map<Long, View> nodes = new ConcurrentHashMap<>();
    /** Events the app sent to this page. */
    public final List<EventInfo> events = new CopyOnWriteArrayList<>();
    /** The data the page was opened with. */
    public final Object data;

    /** A page in a root of its own, over the activity's content. */
    public AjxPageContext(Ajx engine, Activity activity, String jsPath) {
        this(engine, activity, new AjxView(activity), jsPath, null);
        activity.addContentView(domTree.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A page in a root that the app made. */
    public AjxPageContext(Ajx engine, Activity activity, AjxView root, String jsPath, Object data) {
        this.engine = engine;
        this.activity = activity;
        this.jsPath = jsPath;
        this.data = data;
        domTree = new AjxDomTree(root);
    }

    @Override
    public Context getNativeContext() {
        return activity;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getJsPath() {
        return jsPath;
    }

    @Override
    public void invokeJsEvent(EventInfo eventInfo) {
        events.add(eventInfo);
    }

    @Override
    public AjxDomTree getDomTree() {
        return domTree;
    }

    @Override
    public JsContext getJsContext() {
        return nodeId -> {
            View view = nodes.get(Long.parseLong(nodeId));
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        };
    }

    /** The page's instance of a registered module, created on first use. */
    public AbstractModule getModule(String name) throws ReflectiveOperationException {
        AbstractModule module = modules.get(name);
        if (module == null) {
            Class<? extends AbstractModule> type = engine.modules.get(name);
            if (type == null) {
                throw new ClassNotFoundException("no module " + name);
            }
            module = type.getConstructor(IAjxContext.class).newInstance(this);
            modules.put(name, module);
        }
        return module;
    }

    /** Calls the module's method whose @AjxMethod value is {@code method}, as a JS call does. */
    public Object call(String module, String method, Object... args) throws Throwable {
        AbstractModule target = getModule(module);
        for (Method m : target.getClass().getMethods()) {
            AjxMethod ajxMethod = m.getAnnotation(AjxMethod.class);
            if (ajxMethod != null && ajxMethod.value().equals(method)) {
                try {
                    return m.invoke(target, convert(m.getParameterTypes(), args));
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** JS numbers arrive as any Number; the method's parameter types decide. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length && i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Number) {
                Number n = (Number) arg;
                Class<?> t = types[i];
                if (t == int.class || t == Integer.class) {
                    arg = n.intValue();
                } else if (t == long.class || t == Long.class) {
                    arg = n.longValue();
                } else if (t == float.class || t == Float.class) {
                    arg = n.floatValue();
                } else if (t == double.class || t == Double.class) {
                    arg = n.doubleValue();
                }
            }
            out[i] = arg;
        }
        return out;
    }

    /** Creates a registered view on the page, bound to a new DOM node. */
    public View createView(String name) throws ReflectiveOperationException {
        View view = engine.views.get(name).getConstructor(IAjxContext.class).newInstance(this);
        long nodeId = NEXT_ID.getAndIncrement();
        ((ViewExtension) view).bind(new AjxDomNode(nodeId));
        nodes.put(nodeId, view);
        domTree.getRootView().addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Hands a view an attribute value, as the page's DOM does. */
    public void setAttribute(View view, String key, Object value) {
        ((ViewExtension) view).setAttribute(key, value, false, false, false, false);
    }

    /** Closes the page: its modules are destroyed and its views removed. */
    public void destroy() {
        for (AbstractModule module : modules.values()) {
            module.onModuleDestroy();
        }
        modules.clear();
        ((ViewGroup) domTree.getRootView().getParent()).removeView(domTree.getRootView());
    }
}
