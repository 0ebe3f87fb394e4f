/*
 * Holds one text marker's settings in a plain mutable object, filled through setters and read back
 * through getters. Nothing is checked and no defaults are set beyond Java's, so the numbers start
 * at 0 and the position, icon, text and colour start at null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * A marker of text and an icon, with the icon's side (direction 1 to 4) and the text's style.
 */
public class TextMarkerInfo {
    /**
     * Stays 0 until setId is called; nothing here checks that ids are unique.
     */
    private int id;
    private LatLng position;
    private Bitmap icon;
    private String text;
    private int textFontSize;
    /**
     * Any int is stored; nothing here enforces the 1 to 4 range.
     */
    private int direction;
    /**
     * Kept as the text given and not parsed here.
     */
    private String textColor;
    /**
     * Reads as 0 when never set, the same as an explicit 0.
     */
    private int textWidthLimit;
    private int textPadding;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextWidthLimit() {
        return textWidthLimit;
    }

    public void setTextWidthLimit(int textWidthLimit) {
        this.textWidthLimit = textWidthLimit;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }
}
