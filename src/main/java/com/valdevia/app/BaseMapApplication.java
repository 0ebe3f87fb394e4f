package com.valdevia.app;

import java.util.UUID;

/**
 * State of the map app's run: mSid is the session id of this process, made when it starts.
 */
public class BaseMapApplication {
    public static String mSid = UUID.randomUUID().toString();
}
