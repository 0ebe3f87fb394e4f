/*
 * Process-wide relay that hands result maps to one registered STCallback and keeps a shared finish
 * flag. getInstance creates the instance lazily on first use, and callback and addALCLog drop the
 * map without error while no callback is set.
 */
package com.sensetime.liveness.motion.call;

import java.util.Map;

public class STCallbackImpl {
    private boolean mShouldFinished = false;

    public boolean isShouldFinished() {
        return mShouldFinished;
    }

    public void setShouldFinished(boolean shouldFinished) {
        mShouldFinished = shouldFinished;
    }

    private STCallback mCallback;

    /**
     * A later call replaces the previous callback, and passing null turns forwarding off.
     */
    public void setCallback(STCallback callback) {
        mCallback = callback;
    }

    private static STCallbackImpl mInstance;

    public static STCallbackImpl getInstance() {
        if (mInstance == null) {
            mInstance = new STCallbackImpl();
        }
        return mInstance;
    }

    private STCallbackImpl() {

    }

    public void callback(Map<String, String> resultMap) {
        if (mCallback != null) {
            mCallback.callback(resultMap);
        }
    }

    public void addALCLog(Map<String, String> resultMap) {
        if (mCallback != null) {
            mCallback.addALCLog(resultMap);
        }
    }
}
