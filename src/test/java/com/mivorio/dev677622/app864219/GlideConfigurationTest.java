/*
 * Confirms that Glide's manifest parsing finds exactly one module, the app's GlideConfiguration,
 * and that its applyOptions chooses PREFER_ARGB_8888 as the decode format.
 */
package com.mivorio.dev677622.app864219;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideFindsTheModuleInTheManifestAndItPrefersArgb8888() {
        Context context = RuntimeEnvironment.getApplication();
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        // A one-element array lets the anonymous builder record the format it was given.
        final DecodeFormat[] chosen = new DecodeFormat[1];
        modules.get(0).applyOptions(context, new GlideBuilder(context) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                chosen[0] = decodeFormat;
                // Calling super keeps the builder's normal behaviour while the value is recorded.
                return super.setDecodeFormat(decodeFormat);
            }
        });
        // If applyOptions never set a format, chosen[0] stays null and this fails.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, chosen[0]);
    }
}
