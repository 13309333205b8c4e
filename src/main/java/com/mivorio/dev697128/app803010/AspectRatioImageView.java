/*
 * An ImageView that sizes itself so its drawable keeps its own proportions. XML attributes choose
 * which side is fixed and, optionally, an ancestor view and ratios that cap the space available.
 * onMeasure first shrinks the available content size to a fraction of that ancestor, then derives
 * the free side (or both sides) from the drawable's intrinsic size and hands exact specs to
 * ImageView. With no drawable, no fixed side or an unknown intrinsic size, the incoming specs pass
 * through unchanged.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        int fixedDimension = a.getInt(R.styleable.AspectRatioImageView_fixedDimension, 0);
        // fixedDimension is read as bit flags: 1 fixes the width, 2 fixes the height, so 3 sets
        // both and 0 sets neither.
        fixWidth = ((fixedDimension &1) == 1);
        fixHeight = ((fixedDimension&2) == 2);

        // -1 means no ancestor is searched for.
        ratioViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioView, -1);
        // Both ratios default to 1.0, and when both are 1.0 the ancestor cap is skipped even if an
        // id is set.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // These are content sizes, without padding, and can be negative when padding exceeds the
        // spec size.
        double requestedWidth = (double)MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double requestedHeight = (double)MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        // Limit the requested size to a fraction of the ancestor view with the configured id
        if(ratioViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View ratioView = null;
            // Walks up the parent chain to the nearest ancestor whose id matches; if none matches,
            // no cap applies.
            View parent = (View) getParent();
            while(parent != null) {
                if(parent.getId() == ratioViewId) {
                    ratioView = parent;
                    break;
                }
                parent = (View) parent.getParent();
            }

            if(ratioView != null) {
                ViewGroup.LayoutParams l = ratioView.getLayoutParams();
                if(l != null) {
                    double newWidth, newHeight;

                    // A positive layout width is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT
                    // are negative, so the ancestor's measured width is used instead, which is 0
                    // before it has been measured.
                    if(l.width > 0) {
                        newWidth = l.width;
                    } else {
                        newWidth = ratioView.getMeasuredWidth();
                    }

                    // Example: ancestor 1000 px wide, widthRatio 0.5, 20 px horizontal padding
                    // gives 1000 * 0.5 - 20 = 480.
                    newWidth *= widthRatio;
                    newWidth -= hPadding;

                    if(l.height > 0) {
                        newHeight = l.height;
                    } else {
                        newHeight = ratioView.getMeasuredHeight();
                    }
                    newHeight *= heightRatio;
                    newHeight -= vPadding;

                    // The cap only shrinks the requested size; a non-positive limit, such as from
                    // an unmeasured ancestor, is ignored.
                    if(newWidth > 0 && requestedWidth > newWidth) {
                        requestedWidth = newWidth;
                    }
                    if(newHeight > 0 && requestedHeight > newHeight) {
                        requestedHeight = newHeight;
                    }
                }
            }
        }

        Drawable drawable = getDrawable();
        if(drawable != null) {
            if(fixWidth && fixHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if(intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // The smaller scale makes the image fit inside both limits. Example: requested
                    // 400x300, intrinsic 200x100 gives scales 2 and 3, so 2 is used and the
                    // content becomes 400x200 before padding is added back.
                    double ratio = Math.min(Math.abs(requestedWidth / intrinsicWidth), Math.abs(requestedHeight / intrinsicHeight));
                    // Adding .5 before the int cast rounds positive values to the nearest pixel.
                    double newWidth = (int) (ratio * intrinsicWidth + .5) + hPadding;
                    double newHeight = (int) (ratio * intrinsicHeight + .5) + vPadding;

                    super.onMeasure(
                        View.MeasureSpec.makeMeasureSpec((int)newWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec((int)newHeight, View.MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if(fixWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if(intrinsicWidth > 0) {
                    double intrinsicHeight = drawable.getIntrinsicHeight();

                    // Only the width is fixed, so the height follows the drawable's proportions.
                    // Example: requested width 300, intrinsic 600x400 gives 200, which after
                    // rounding becomes 200 plus vertical padding as an exact height, while the
                    // width spec is passed through unchanged.
                    double newHeight = requestedWidth * intrinsicHeight / intrinsicWidth;
                    newHeight += 0.5f;

                    super.onMeasure(widthMeasureSpec,
                            View.MeasureSpec.makeMeasureSpec((int)newHeight + vPadding, View.MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if(fixHeight) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if(intrinsicHeight > 0) {
                    double intrinsicWidth = drawable.getIntrinsicWidth();
                    // The mirror case: the width is derived from the requested height, and the
                    // height spec is kept.
                    double newWidth = requestedHeight * intrinsicWidth / intrinsicHeight;
                    newWidth += 0.5f;

                    super.onMeasure(
                        View.MeasureSpec.makeMeasureSpec((int)newWidth + hPadding, View.MeasureSpec.EXACTLY),
                        heightMeasureSpec);
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    /**
     * All settings are final and read once in the constructor, so changing them means inflating
     * the view again.
     */
    private final boolean fixWidth, fixHeight;
    private final int ratioViewId;
    private final double widthRatio;
    private final double heightRatio;
}
