package app.objects;

import factory.InstanceFactory;

import org.objenesis.ObjenesisException;

import sun.misc.Unsafe;

import unsafe.UnsafeAccess;

public class UnsafeInstantiator<T> implements InstanceFactory<T> {
	private final Class<T>	type;
	private final Unsafe	unsafe;
	
	public UnsafeInstantiator(Class<T> type) {
		unsafe = UnsafeAccess.getUnsafe();
		this.type = type;
	}
	
	/**
	 * Allocates without running any constructor, so every field keeps its default value.
	 */
	@Override
	public T newInstance() {
		try {
			return type.cast(unsafe.allocateInstance(type));
		} catch (InstantiationException e) {
			throw new ObjenesisException(e);
		}
	}
}
