/*
 * Measures the view to a set width-to-height ratio inside the space its parent offers, falling
 * back to the full offered size until a ratio is given.
 */
package com.valdevia.ajx3.views.videorecord;

import android.content.Context;
import android.view.TextureView;

/**
 * The camera preview's view: once given an aspect ratio, it measures itself to that ratio within
 * the room its parent gives.
 */
public class VideoRecordTextureView extends TextureView {
    /**
     * A zero in either ratio field means no ratio, and onMeasure then keeps the full offered size.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public VideoRecordTextureView(Context context) {
        super(context);
    }

    public void setAspectRatio(int width, int height) {
        this.ratioWidth = width;
        this.ratioHeight = height;
        // Asks for a new layout so that the next onMeasure applies the new ratio.
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used whatever the spec mode is. Offered 1080x1920 with ratio 4:3
        // gives 1920*4/3 = 2560, which is more than 1080, so the width decides: 1080x(1080*3/4) =
        // 1080x810. Integer division truncates each result.
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            this.setMeasuredDimension(width, height);
        } else if (width < height * this.ratioWidth / this.ratioHeight) {
            this.setMeasuredDimension(width, width * this.ratioHeight / this.ratioWidth);
        } else {
            this.setMeasuredDimension(height * this.ratioWidth / this.ratioHeight, height);
        }
    }
}
