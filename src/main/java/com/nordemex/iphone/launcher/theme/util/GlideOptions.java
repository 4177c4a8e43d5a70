package com.nordemex.iphone.launcher.theme.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps its defaults in. It adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
