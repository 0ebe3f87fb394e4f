/*
 * Vertical linear layout that inflates the title layout into itself, keeps references to its title
 * and subtitle text views, and lets callers set both texts through the setters.
 */
package com.valdevia.onekeylogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valdevia.onekeylogin.core.R$id;
import com.valdevia.onekeylogin.core.R$layout;

/**
 * 自定义标题和副标题
 */
public class TitleView extends LinearLayout {

    /**
     * Public, so callers can also style these views directly; set once in the constructor.
     */
    public TextView mainTitleView;
    public TextView subTitleView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R$layout.layout_title_view, this);
        setOrientation(VERTICAL);
        // findViewById returns null when the inflated layout lacks the id, leaving the field null.
        mainTitleView = findViewById(R$id.tv_title);
        subTitleView = findViewById(R$id.tv_sub_title);
    }

    public void setMainTitle(String title) {
        // Guard so a missing view turns the call into a no-op instead of a NullPointerException.
        if (mainTitleView == null) {
            return;
        }
        mainTitleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView == null) {
            return;
        }
        subTitleView.setText(subTitle);
    }
}
