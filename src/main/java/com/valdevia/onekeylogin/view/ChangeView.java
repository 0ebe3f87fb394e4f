/*
 * Linear layout that inflates layout_change_view into itself on construction; the shorter
 * constructors chain to the four-argument one with null attributes and zero styles, so the layout
 * is inflated once per instance.
 */
package com.valdevia.onekeylogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valdevia.onekeylogin.core.R$layout;

/**
 * 切换视图
 */
public class ChangeView extends LinearLayout {
    public ChangeView(Context context) {
        this(context, null);
    }

    public ChangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // No orientation is set here, unlike in TitleView.
        LayoutInflater.from(context).inflate(R$layout.layout_change_view, this);
    }
}
