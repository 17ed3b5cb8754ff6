/*
 * A TextView whose background is a drawable rebuilt from four fields (fill color, border width,
 * border color and corner radius) every time a constructor or one of the setters runs. The
 * attribute constructors read those fields from XML before the first rebuild, while the
 * one-argument constructor leaves them at zero.
 */
package com.dorritec.richtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RichText extends TextView {


    /**
     * The zero defaults mean a fully transparent fill (ARGB 0), no border and square corners.
     */
    public int borderWidth = 0;
    public int borderColor = 0;
    public float radius = 0;
    public int backgroundColor = 0;


    public RichText(Context context) {
        super(context);
        updateBackground();
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        updateBackground();
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        updateBackground();
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        updateBackground();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public float getRadius() {
        return radius;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RichText, 0, 0);
        // Each current field value serves as the default, so an attribute left out of the XML
        // keeps its zero.
        radius = styledAttributes.getDimension(R.styleable.RichEditText_rt_radius, radius);
        borderColor = styledAttributes.getColor(R.styleable.RichEditText_rt_borderColor, borderColor);
        // The dimension in pixels is cut to an int, so 2.75px becomes 2.
        borderWidth = (int) styledAttributes.getDimension(R.styleable.RichEditText_rt_borderWidth, borderWidth);
        backgroundColor = styledAttributes.getColor(R.styleable.RichEditText_rt_backgroundColor, backgroundColor);
        // Recycle only after every read, because the TypedArray can't be used afterwards.
        styledAttributes.recycle();
    }

    /**
     * Overriding View's method routes the color into the rounded, bordered drawable instead of
     * replacing the whole background with a plain color.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBackground();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBackground();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        updateBackground();
    }

    public final void updateBackground() {
        int backgroundColor = this.backgroundColor;
        int borderWidth = this.borderWidth;
        int borderColor = this.borderColor;
        // The radius is truncated before use, so 7.9 becomes 7.
        int radius = (int) this.radius;
        // Initialize a new GradientDrawable
        GradientDrawable defaultStateDrawable = new GradientDrawable();
        defaultStateDrawable.setCornerRadius(radius);
        defaultStateDrawable.setColor(backgroundColor);
        // A zero or negative width draws no stroke, and borderColor then has no effect.
        if (borderWidth > 0) {
            defaultStateDrawable.setStroke(borderWidth, borderColor);
        }
        // Initialize a new StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        // An empty state set matches every state, so the one drawable shows whether the view is
        // pressed, focused or neither.
        stateListDrawable.addState(new int[]{}, defaultStateDrawable);
        setBackground(stateListDrawable);
    }
}
