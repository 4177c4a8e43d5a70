/*
 * Checks that Glide.with yields the app's generated GlideRequests, and that a load built from it
 * carries DATA as its disk cache strategy without the request setting one.
 */
package com.nordemex.iphone.launcher.theme.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordemex.iphone.launcher.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppGlideConfigTest {

    @Test
    public void everyGlideRequestGetsTheAppDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        RequestManager manager = Glide.with(context);

        assertTrue(manager instanceof GlideRequests);
        GlideRequest<?> request = ((GlideRequests) manager).load(R.drawable.w1);
        // Glide's own default is AUTOMATIC, so DATA can only come from the app's configured
        // defaults.
        assertEquals(DiskCacheStrategy.DATA, request.getDiskCacheStrategy());
    }
}
