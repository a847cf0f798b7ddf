package net.elnelix.dexpress.delivery.business.glideModule;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor makes GlideApp from it.
 */
@GlideModule
public final class DeliveryGlideModule extends AppGlideModule {
}
