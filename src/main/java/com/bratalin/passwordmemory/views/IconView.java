/*
 * TextView that draws glyphs from the icons.ttf asset font, so its text is an icon code rather
 * than words. Inflated from XML it also reads an initial icon and a square flag, and when square
 * is set, measurement grows the shorter side to match the longer.
 */
package com.bratalin.passwordmemory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratalin.passwordmemory.R;

public class IconView extends TextView {

    /**
     * Shared by every instance; after the first load, later calls return it regardless of the path
     * passed.
     */
    private static Typeface typefaceCache;

    private String iconText;
    private boolean square;

    /**
     * Built in code, the view reads no attributes, so it starts empty and not square.
     */
    public IconView(Context context) {
        super(context);
        setTypeface(loadTypeface(context, "icons.ttf"));
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(loadTypeface(context, "icons.ttf"));
        readAttributes(context, attrs);
        setText(iconText);
    }

    public static Typeface loadTypeface(Context context, String iconsPath) {
        if (typefaceCache == null) {
            typefaceCache = Typeface.createFromAsset(context.getAssets(), iconsPath);
        }
        return typefaceCache;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.IconView, 0, 0);
        try {
            // Indices 0 and 1 follow the attribute order in R.styleable.IconView.
            iconText = styledAttributes.getString(0);
            square = styledAttributes.getBoolean(1, false);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.square) {
            // For example a 40 by 24 measurement becomes 40 by 40.
            int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    public void setIcon(int stringId) {
        setText(getContext().getString(stringId));
    }

    public void setIcon(String iconCode) {
        setText(iconCode);
    }
}
