package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.nordemex.iphone.launcher.theme.util.AppGlideConfig;
import com.nordemex.iphone.launcher.theme.util.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Glide finds the app's module only under this name. Glide's annotation processor would write
 * this class, but it would also rewrite util/GlideRequest and util/GlideRequests, so it is kept by
 * hand: it hands AppGlideConfig's caches and options to every Glide.with(), whose request
 * managers are GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideConfig appGlideModule = new AppGlideConfig();

    // Glide creates this class by reflection with the application context.
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
