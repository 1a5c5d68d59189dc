/*
 * Wraps a literal binding so the component parameter receives a Class. The literal text is trimmed
 * and loaded through the context class loader on each read, and the binding is invariant exactly
 * when the literal one is.
 */
package net.sourceforge.bravatia.binding;

import org.apache.tapestry5.Binding;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.internal.bindings.AbstractBinding;
import org.apache.tapestry5.ioc.Location;
import org.apache.tapestry5.services.BindingFactory;

/**
 * "class:a.b.C" reads as the Class of that name, loaded by the thread's context class loader.
 */
public class ClassBindingFactory implements BindingFactory {
	private final BindingFactory literalBindingFactory;

	public ClassBindingFactory(BindingFactory literalBindingFactory) {
		this.literalBindingFactory = literalBindingFactory;
	}

	public Binding newBinding(String description, ComponentResources container, ComponentResources component,
			String expression, Location location) {
		final Binding binding = literalBindingFactory.newBinding(description, container, component, expression, location);
		return new AbstractBinding(location) {
			public Object get() {
				try {
					return Thread.currentThread().getContextClassLoader().loadClass(binding.get().toString().trim());
				} catch (ClassNotFoundException e) {
					// A missing class fails the read with an unchecked exception wrapping
					// ClassNotFoundException, since get() cannot throw checked ones.
					throw new RuntimeException(e);
				}
			}

			@Override
			public boolean isInvariant() {
				// Delegating invariance lets Tapestry cache the value as it would the literal.
				return binding.isInvariant();
			}

			@Override
			public Class<?> getBindingType() {
				return Class.class;
			}
		};
	}
}
