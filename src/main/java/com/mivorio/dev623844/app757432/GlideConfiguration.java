/*
 * Configures Glide through its module hook: applyOptions asks for 32-bit ARGB_8888 decoding,
 * keeping alpha and full color depth per pixel, while registerComponents adds nothing.
 */
package com.mivorio.dev623844.app757432;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(final Context context, final Glide glide) {
    }
}
