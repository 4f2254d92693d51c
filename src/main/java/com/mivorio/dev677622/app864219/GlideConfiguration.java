package com.mivorio.dev677622.app864219;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

// If you want to change the configuration of Glide (such as making it use ARGB_8888)
// change the code in this class
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		// Sets DecodeFormat.PREFER_ARGB_8888 on the builder.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		// Nothing to register; the interface asks for this method.
	}
}
