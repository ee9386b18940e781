package app.bytecode;

import java.lang.reflect.Method;

import javassist.ClassPool;
import javassist.bytecode.ConstPool;

/** element_value structure (string)
 *  element_value { tag 's'; const_value_index; }
 */
public class StringElementValue extends ElementValue
{
    /** String value index */
    int index;

    /**
     * index points into constPool; getString looks the value up again on every call, nothing is
     * cached here.
     */
    public StringElementValue(int index,
                              ConstPool constPool) {
        super('s', constPool);
        this.index = index;
    }

    /** Returns the value type. */
    @Override
    Class<String> getType(ClassLoader cl) {
        // Tag 's' always maps to String, so the class loader is not consulted.
        return String.class;
    }

    @Override
    Object getValue(ClassLoader cl, ClassPool cp, Method m) {
        // Loader, pool and method are ignored; the result is the same string getString returns.
        return getString();
    }

    /** Returns the string value from the constant pool. */
    public String getString() {
        return constPool.U(index);
    }

    @Override
    public String toString() {
        return '\"' + getString() + '\"';
    }
}
