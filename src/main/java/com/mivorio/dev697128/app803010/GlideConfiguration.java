package com.mivorio.dev697128.app803010;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that only sets its decode preference to PREFER_ARGB_8888.
 */
public class GlideConfiguration implements GlideModule {
        @Override
        public final void a(GlideBuilder builder) {
                builder.g = DecodeFormat.PREFER_ARGB_8888;
        }
}
