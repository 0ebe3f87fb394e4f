/*
 * Keeps callback status codes as string constants in an annotation retained only in source.
 */
package com.valdevia.onekeylogin.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginCallbackStatus {
    //功能成功
    String FUNCTION_SUCCESS = "1";
    //功能失败
    String FUNCTION_FAILURE = "0";
    //功能退出
    String FUNCTION_CLOSE = "-1";
}
