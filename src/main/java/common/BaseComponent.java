/*
 * Empty bodies for init, trimAll and trimMemory, so a concrete component such as EventStore can
 * override none or only some of them.
 */
package common;

import lifecycle.Component;

/** Component with nothing to initialise or trim; subclasses override what they hold. */
public abstract class BaseComponent implements Component {
    @Override
    public void init() {
    }

    @Override
    public void trimAll() {
    }

    @Override
    public void trimMemory(final int level) {
    }
}
