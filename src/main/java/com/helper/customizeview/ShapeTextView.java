/*
 * Text view that draws its own rectangular background from four values: corner radius, fill color,
 * stroke width and stroke color. These are read from XML attributes and can be changed at runtime.
 * Each background setter rebuilds a new GradientDrawable from all current fields, so changes
 * combine; for example, setStroke followed by setTextBackColor keeps the stroke. The setters take
 * color resource ids, not color values.
 */
package com.helper.customizeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.helper.MyApplication;
import com.helper.R;
import com.helper.utils.DensityUtils;

/**
 * 自定义shape
 *
 */

public class ShapeTextView extends AppCompatTextView {

    private Context context;
    //圆角大小
    private float cornerRadius = 0;
    //填充颜色
    private int fillColor;
    //边框大小
    private float strokeWidth = 0;
    //边框颜色
    private int strokeColor;

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void applyBackground() {
        // Builds a fresh drawable on every call instead of changing the old one.
        // setBackgroundDrawable is the older, deprecated name for setBackground.
        setBackgroundDrawable(getDrawable());
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        // Both colors default to colorTransparent.
        cornerRadius = typedArray.getDimension(R.styleable.ShapeTextView_cornerRadius, 0);
        // The default color comes from the application context, not from this view's context.
        fillColor = typedArray.getColor(R.styleable.ShapeTextView_fillColor, MyApplication.getContext().getResources().getColor(R.color.colorTransparent));
        strokeWidth = typedArray.getDimension(R.styleable.ShapeTextView_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_strokeColor, MyApplication.getContext().getResources().getColor(R.color.colorTransparent));
        typedArray.recycle();
        applyBackground();
    }

    private GradientDrawable getDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Radius and stroke are applied only when positive, so a zero width draws no border. The
        // width is rounded to whole pixels; for example, 1.6 becomes 2.
        if (cornerRadius > 0) {
            gd.setCornerRadius(cornerRadius);
        }
        gd.setColor(fillColor);
        if (strokeWidth > 0) {
            gd.setStroke(Math.round(strokeWidth), strokeColor);
        }
        return gd;
    }

    public void setStroke(int width, int color) {
        // width passes through DensityUtils.dp2px before being stored, and color is resolved from
        // a resource id.
        strokeWidth = DensityUtils.dp2px(context, width);
        strokeColor = context.getResources().getColor(color);
        applyBackground();
    }

    public void setTextBackColor(int color) {
        fillColor = context.getResources().getColor(color);
        applyBackground();
    }

    public void setTextFontColor(int color) {
        setTextColor(context.getResources().getColor(color));
    }
}
