/*
 * Makes instances of the given class without running any constructor, through
 * Unsafe.allocateInstance, so their fields keep default values.
 */
package app.objects;


import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.ObjectInstantiator;
import org.objenesis.instantiator.util.UnsafeUtils;

import sun.misc.Unsafe;


public class UnsafeInstantiator<T> implements ObjectInstantiator<T> {
	private final Class<T>	type;
	private final Unsafe	unsafe;
	
	public UnsafeInstantiator(Class<T> type) {
		unsafe = UnsafeUtils.getUnsafe();
		this.type = type;
	}
	
	@Override
	public T newInstance() {
		try {
			return type.cast(unsafe.allocateInstance(type));
		} catch (InstantiationException e) {
			// Wraps the checked exception in Objenesis's unchecked one.
			throw new ObjenesisException(e);
		}
	}
}
