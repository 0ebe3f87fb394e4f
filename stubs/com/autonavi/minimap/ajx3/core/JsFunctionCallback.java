// Stand-in for a JS function handed to the app by the Ajx engine: each call's values are kept
// for the JS side to read.
package com.autonavi.minimap.ajx3.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsFunctionCallback {
    public final List<Object[]> calls = new CopyOnWriteArrayList<>();

    public void callback(Object... args) {
        calls.add(args);
    }
}
