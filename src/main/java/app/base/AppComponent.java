/*
 * Application-level store that takes part in the component lifecycle: init does nothing, and the
 * store is cleared on a full trim or on any trim level above TRIM_MEMORY_UI_HIDDEN.
 */
package app.base;

import lifecycle.Component;
import store.BaseStore;

/** Application specific component. */
public class AppComponent extends BaseStore
        implements Component {
    public AppComponent() {
        super(true);
    }

    @Override
    public void init() {
    }

    @Override
    public void trimAll() {
        this.getStore().clear();
    }

    @Override
    public void trimMemory(final int level) {
        if (level > BaseApplication.TRIM_MEMORY_UI_HIDDEN) {
            this.getStore().clear();
        }
    }
}
