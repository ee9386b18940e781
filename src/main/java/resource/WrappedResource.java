/*
 * Glide Resource that holds one non-null object and reports a fixed size of 1, with nothing to
 * release on recycle.
 */
package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class WrappedResource<T> implements Resource<T> {
    protected final T data;

    public WrappedResource(@NonNull T data) {
        // Null is rejected at construction, which is what lets get honour its @NonNull contract.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override // com.bumptech.glide.load.engine.Resource
    @NonNull
    public final T get() {
        return data;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public Class<T> getResourceClass() {
        // Reports the runtime class of the data, which may be a subclass of T.
        return (Class<T>) data.getClass();
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final int getSize() {
        // Constant, so any size-based accounting counts each wrapper as one unit whatever the data
        // holds.
        return 1;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public void recycle() {}
}
