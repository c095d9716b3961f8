/*
 * Empty AppGlideModule whose annotation lets Glide's annotation processor generate the app's Glide
 * API.
 */
package lanvitia.model.glideModule;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
