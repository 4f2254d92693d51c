package com.mivorio.dev677622.app864219;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

// If you want to change the configuration of Glide (such as making it use ARGB_8888)
// change the code in this class
public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		// Sets DecodeFormat.PREFER_ARGB_8888 on the builder.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
