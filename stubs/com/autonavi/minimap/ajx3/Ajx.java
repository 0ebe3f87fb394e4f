// Stand-in for the Ajx JS engine, a host that is not here.
package com.autonavi.minimap.ajx3;

import android.app.Application;

public class Ajx {
    private static final Ajx INSTANCE = new Ajx();

    public Application application;

    public static Ajx getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
