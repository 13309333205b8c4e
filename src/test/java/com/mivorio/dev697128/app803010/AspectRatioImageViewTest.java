/*
 * Robolectric tests of AspectRatioImageView measurement with a 200 by 100 bitmap, a 2:1 ratio. One
 * test inflates the photo_page layout and measures under 400 by 400 at-most limits. The other
 * builds the view directly with fixedDimension set to width and measures at an exact width of 300
 * with an unspecified height.
 */
package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private final Activity context = Robolectric.setupActivity(Activity.class);
    private final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

    @Test
    public void photoPageFitsThePhotoInsideBothLimits() {
        View page = LayoutInflater.from(context).inflate(R.layout.photo_page, null);
        AspectRatioImageView photo = page.findViewById(R.id.photo);
        photo.setImageDrawable(drawable);
        photo.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // The width fills the 400 limit and the height follows the ratio, 400 / 2 = 200, which
        // stays inside the 400 height limit.
        assertEquals(400, photo.getMeasuredWidth());
        assertEquals(200, photo.getMeasuredHeight());
    }

    @Test
    public void fixedWidthDerivesTheHeight() {
        AspectRatioImageView photo = new AspectRatioImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fixedDimension, "width").build());
        photo.setImageDrawable(drawable);
        photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, photo.getMeasuredWidth());
        // The height is derived from the fixed width: 300 × 100 / 200 = 150.
        assertEquals(150, photo.getMeasuredHeight());
    }
}
