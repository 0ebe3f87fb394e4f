/*
 * Empty base type that every data class in the bean package extends.
 */
package com.valdevia.onekeylogin.bean;

public class BaseBean {
}
