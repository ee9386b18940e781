/*
 * Transformation that returns its input resource unchanged, shared as one instance that is cast to
 * whatever type parameter the caller asks for.
 */
package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import transform.ResourceTransformation;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {
    @Override // transform.ResourceTransformation
    public void updateDigest(MessageDigest messageDigest) {}

    @SuppressWarnings("unused")
    private IdentityTransformation() {}

    private static final ResourceTransformation<?> instance = new IdentityTransformation<>();

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> getInstance() {
        // The unchecked cast holds because the class keeps no T-typed state and transform only
        // returns its argument.
        return (IdentityTransformation<T>) instance;
    }

    @Override // transform.ResourceTransformation
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resourceIn, int totalWidth, int totalHeight) {
        // Width and height are ignored, and the same Resource object goes back, so it is still the
        // caller's to recycle.
        return resourceIn;
    }
}
