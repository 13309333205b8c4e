/*
 * Configures Glide through its module hook so decoded images prefer full 32-bit ARGB_8888 bitmaps
 * with alpha and full colour depth; registerComponents is left empty and adds no custom loaders.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
        @Override
        public final void applyOptions(Context context, GlideBuilder builder) {
                builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        }

        @Override
        public final void registerComponents(Context context, Glide glide) {
        }
}
