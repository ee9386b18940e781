/*
 * Three callbacks with no return value; implementations such as BaseComponent may leave any of
 * them empty.
 */
package lifecycle;

/** Application component, registered with and trimmed by the application. */
public interface Component {
    void init();

    void trimAll();

    void trimMemory(int level);
}
