package com.mivorio.dev623844.app757432;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public final void a(final GlideBuilder builder) {
        // Prefers 32-bit ARGB decoding, using more memory per pixel in exchange for full colour
        // and alpha.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
