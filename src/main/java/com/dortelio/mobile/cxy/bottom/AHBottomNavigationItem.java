/*
 * Holds the title, icon and color for one bottom-navigation entry, each kept either as a raw value
 * or as an Android resource id. The getters take a Context and resolve the resource id only when
 * it is non-zero, otherwise returning the raw value. Each setter clears the other form, so only
 * one source is active at a time.
 */
package com.dortelio.mobile.cxy.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * <p><b>Note:</b> Titles and colors can support multiple language</p>
 */
public class AHBottomNavigationItem {
    /**
     * Raw title, used only while titleRes is 0; the empty default means getTitle never returns
     * null for an item built with the no-argument constructor.
     */
    private String title = "";
    /**
     * Raw color used only while colorRes is 0; items built without a color report gray.
     */
    private int color = Color.GRAY;
    @StringRes
    private int titleRes = 0;
    /**
     * A resource id of 0 means unset here, and each getter then falls back to the matching raw
     * field.
     */
    @DrawableRes
    private int drawableRes = 0;
    @ColorRes
    private int colorRes = 0;
    /**
     * Stays null for the resource-based constructors, so getDrawable returns null when drawableRes
     * is also 0.
     */
    private Drawable drawable;

    public AHBottomNavigationItem() {
    }

    /**
     * Creates an item from resources.
     *
     * @param titleRes    the string res of the title of the item
     * @param drawableRes the drawable res of the item
     * @param colorRes    the color res of the item
     */
    public AHBottomNavigationItem(@StringRes int titleRes, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    /**
     * The color is left at gray with colorRes 0, so getColor returns Color.GRAY.
     */
    public AHBottomNavigationItem(String title, int resource) {
        this.title = title;
        this.drawableRes = resource;
    }

    /**
     * @deprecated Use the constructor without the color parameter.
     */
    @Deprecated
    public AHBottomNavigationItem(String title, int resource, int color) {
        this.title = title;
        this.drawableRes = resource;
        this.color = color;
    }

    public AHBottomNavigationItem(String title, Drawable drawable, @ColorInt int color) {
        this.title = title;
        this.drawable = drawable;
        this.color = color;
    }

    public String getTitle(Context context) {
        // The Context is dereferenced only in the resource branch; for example, an item built with
        // a String title returns that string without touching the context.
        return titleRes != 0 ? context.getString(titleRes) : title;
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleRes = 0;
    }

    public void setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        this.title = "";
    }

    public int getColor(Context context) {
        return colorRes != 0 ? ContextCompat.getColor(context, colorRes) : color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        this.colorRes = 0;
    }

    /**
     * Passing 0 here makes getColor return 0, not gray, because the raw color is also cleared.
     */
    public void setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        this.color = 0;
    }

    public Drawable getDrawable(Context context) {
        return drawableRes != 0 ? ContextCompat.getDrawable(context, drawableRes) : drawable;
    }

    /**
     * Passing 0 leaves both sources empty, so getDrawable then returns null.
     */
    public void setDrawable(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
        this.drawable = null;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.drawableRes = 0;
    }
}
