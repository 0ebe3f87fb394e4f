/*
 * Relative layout that inflates the custom_privacy layout into itself when built. The three
 * shorter constructors pass null attributes and zero style values on to the four-argument one, so
 * inflation runs exactly once whichever constructor XML inflation or code uses.
 */
package com.valdevia.onekeylogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.onekeylogin.core.R$layout;

/**
 * 带取消按钮的视图
 */
public class CancelView extends RelativeLayout {
    public CancelView(@NonNull Context context) {
        this(context, null);
    }

    public CancelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CancelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CancelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // With this as root the inflated views become its children.
        LayoutInflater.from(context).inflate(R$layout.custom_privacy, this);
    }
}
