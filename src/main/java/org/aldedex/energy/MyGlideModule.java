package org.aldedex.energy;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/// Set to false to disable config parsing done at runtime
@GlideModule
public class MyGlideModule extends AppGlideModule {
	/**
	 * Returning false stops Glide from scanning the manifest for module declarations.
	 */
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
