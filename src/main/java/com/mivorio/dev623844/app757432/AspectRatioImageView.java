/*
 * Sizes an ImageView to its drawable's aspect ratio, using XML attributes read once in the
 * constructor. onMeasure first works out the space inside the padding and may cap it by a fraction
 * of a named ancestor's size. Depending on the fit flags, it then scales the drawable to fill the
 * width, the height, or the largest box that fits both, and passes exact specs to ImageView. With
 * no drawable, no intrinsic size or no fit flag, the incoming specs pass through unchanged.
 */
package com.mivorio.dev623844.app757432;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean fitWidth;
    private final boolean fitHeight;
    /**
     * Resource id of the ancestor whose size caps this view; -1 means no ancestor is consulted.
     */
    private final int parentViewId;
    /**
     * Fractions of that ancestor's width and height; when both stay at their default of 1, the
     * ancestor walk is skipped even if an id is set.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fitMode is a flag set: bit 1 turns on fitWidth and bit 2 turns on fitHeight, and both
        // may be set. The default 0 leaves plain ImageView measuring.
        fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1;
        fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2;
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        double selectedWidth = widthSize - paddingWidth;
        double selectedHeight = heightSize - paddingHeight;

        if (parentViewId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View v = (View) getParent();
            // Walks up to the first ancestor with the matching id and stops there; if none
            // matches, the available sizes stay as they are.
            while (v != null) {
                if (v.getId() == parentViewId) {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    double parentWidth;
                    double parentHeight;
                    if (lp != null) {
                        // A positive layout width is a fixed pixel size, while MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured width is used
                        // instead. For example, a fixed width of 1000 with widthRatio 0.5 and 20
                        // of padding gives 480.
                        if (lp.width > 0) {
                            parentWidth = (lp.width * widthRatio) - paddingWidth;
                        } else {
                            parentWidth = (v.getMeasuredWidth() * widthRatio) - paddingWidth;
                        }

                        if (lp.height > 0) {
                            parentHeight = (lp.height * heightRatio) - paddingHeight;
                        } else {
                            parentHeight = (v.getMeasuredHeight() * heightRatio) - paddingHeight;
                        }

                        // The ancestor can only lower the available size, and a non-positive cap
                        // is ignored; with 700 available and a cap of 480, the width becomes 480.
                        if (parentWidth > 0 && selectedWidth > parentWidth) {
                            selectedWidth = parentWidth;
                        }
                        if (parentHeight > 0 && selectedHeight > parentHeight) {
                            selectedHeight = parentHeight;
                        }
                    }
                    break;
                }
                v = (View) v.getParent();
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (fitWidth && fitHeight) {
            double drawableWidth = drawable.getIntrinsicWidth();
            double drawableHeight = drawable.getIntrinsicHeight();

            if (drawableWidth <= 0 || drawableHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Get the max possible width given our constraints
            final double widthScale = Math.abs(selectedWidth / drawableWidth);
            final double heightScale = Math.abs(selectedHeight / drawableHeight);

            // The smaller scale keeps both sides in bounds: a 400 by 300 drawable in 480 by 600
            // gives scales 1.2 and 2.0, so 1.2 wins and the content is 480 by 360.
            final double scale = Math.min(widthScale, heightScale);

            // Adding 0.5 before the int cast rounds to the nearest pixel, and the padding is then
            // added back so the spec covers the whole view.
            final int measureWidth = (int) ((drawableWidth * scale) + 0.5) + paddingWidth;
            final int measureHeight = (int) ((drawableHeight * scale) + 0.5) + paddingHeight;

            int w = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            super.onMeasure(w, h);
            return;
        } else if (fitWidth) {
            final double drawableWidth = drawable.getIntrinsicWidth();
            if (drawableWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            final double drawableHeight = drawable.getIntrinsicHeight();
            // Only the height is forced, following the available width at the drawable's ratio:
            // 480 wide with a 400 by 300 drawable gives 360 plus vertical padding. The width spec
            // is passed on as received.
            int heightSpec = MeasureSpec.makeMeasureSpec((int) ((selectedWidth * drawableHeight / drawableWidth) + 0.5) + paddingHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else if (fitHeight) {
            final double drawableHeight = drawable.getIntrinsicHeight();
            if (drawableHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            final double drawableWidth = drawable.getIntrinsicWidth();
            // Mirror of the width case: the width follows the available height at the drawable's
            // ratio, and the height spec is passed on as received.
            int widthSpec = MeasureSpec.makeMeasureSpec((int) ((selectedHeight * drawableWidth / drawableHeight) + 0.5) + paddingWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
