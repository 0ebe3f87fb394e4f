/*
 * Linear layout that inflates layout_phone_bg into itself on construction; every shorter
 * constructor chains down with null attributes and zero styles so that inflation happens once per
 * instance.
 */
package com.valdevia.onekeylogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valdevia.onekeylogin.core.R$layout;

/**
 * 手机一键登录布局的背景
 */
public class PhoneBgView extends LinearLayout {
    public PhoneBgView(Context context) {
        this(context, null);
    }

    public PhoneBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor this relies on exists from API level 21, so this class
     * needs that minimum.
     */
    public PhoneBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R$layout.layout_phone_bg, this);
    }
}
