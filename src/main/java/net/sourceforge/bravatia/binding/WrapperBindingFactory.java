package net.sourceforge.bravatia.binding;

import net.sourceforge.bravatia.comodel.ObjectWrapper;

import org.apache.tapestry5.Binding;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.internal.bindings.AbstractBinding;
import org.apache.tapestry5.ioc.Location;
import org.apache.tapestry5.services.BindingFactory;

/**
 * "wrapper:" binds a property as "prop:" does, but reads it as an ObjectWrapper, so that a String
 * parameter carries the object as the ObjectEncoder's string; a written ObjectWrapper stores its
 * object into the property.
 */
public class WrapperBindingFactory implements BindingFactory {
	private final BindingFactory propBindingFactory;

	public WrapperBindingFactory(BindingFactory propBindingFactory) {
		this.propBindingFactory = propBindingFactory;
	}

	public Binding newBinding(String description, ComponentResources container, ComponentResources component,
			String expression, Location location) {
		// Reads and writes go through an ordinary prop: binding of the same expression.
		final Binding binding = propBindingFactory.newBinding(description, container, component, expression, location);
		return new AbstractBinding(location) {
			public Object get() {
				// A new wrapper on each read; a null property gives a wrapper holding null.
				return new ObjectWrapper<Object>(binding.get());
			}

			@Override
			public void set(Object value) {
				// Only an ObjectWrapper is accepted: another type throws ClassCastException, null
				// throws NullPointerException.
				binding.set(((ObjectWrapper<?>) value).getObject());
			}

			@Override
			public Class<?> getBindingType() {
				return ObjectWrapper.class;
			}
		};
	}
}
