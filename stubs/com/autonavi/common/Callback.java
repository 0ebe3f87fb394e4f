// Stand-in for the map maker's result callback: a result, or an error.
package com.autonavi.common;

public interface Callback<T> {
    void callback(T result);

    void error(Throwable ex, boolean callbackOnUi);
}
