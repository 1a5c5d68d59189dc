/*
 * Adapts beans of one class to a TreeModel through JavaBeans introspection. connect() stores a
 * root bean, getRoot wraps it in a node model, and each node model reads attributes and children
 * by property name, making fresh node models on every getChildren call. createTreeNodeModel goes
 * the other way, building a new bean from an attribute map by calling setters with converted
 * values. Properties are looked up by name on each access, and a missing name fails with
 * IllegalArgumentException.
 */
package net.sourceforge.bravatia.comodel.tree.impl;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.bravatia.comodel.tree.TreeModel;
import net.sourceforge.bravatia.comodel.tree.TreeNodeModel;

import org.apache.tapestry5.ioc.services.ClassFabUtils;

/**
 * A TreeModel over beans of one class, read through their properties: a node's attributes are its
 * bean's properties, its children the beans of the children property (a collection or an array).
 */
public class BeanTreeModel implements TreeModel {
	private final Class<?> beanClass;
	private final List<String> attributeNames;
	private final String id;
	private final String label;
	private final String children;
	private Object root;

	public BeanTreeModel(Class<?> beanClass, List<String> attributeNames, String id, String label, String children) {
		this.beanClass = beanClass;
		this.id = id;
		this.label = label;
		this.children = children;
		// A LinkedHashSet keeps the order id, label, then the extra names, and drops duplicates,
		// so extra names [name, color] with id "id" and label "name" give [id, name, color].
		Set<String> names = new LinkedHashSet<String>();
		names.add(id);
		names.add(label);
		if (attributeNames != null)
			names.addAll(attributeNames);
		this.attributeNames = new ArrayList<String>(names);
	}

	public TreeModel connect(Object root) {
		// There is no null check: connect(null) leaves the model disconnected.
		this.root = root;
		return this;
	}

	public void disconnect() {
		root = null;
	}

	public boolean isConnected() {
		return root != null;
	}

	public TreeNodeModel getRoot() {
		return root == null ? null : new BeanTreeNodeModel(root);
	}

	public List<String> getAttributeNames() {
		return attributeNames;
	}

	public Class<?> getAttributeType(String name) {
		return getProperty(name).getPropertyType();
	}

	public String getIdentifier() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The dijit query that picks the root item by its identifier, such as {id:'1'}.
	 */
	public String getQuery() {
		// Needs a connected model, since it reads the id property of the root; a root with id "1"
		// and identifier "id" gives {id:'1'}.
		return "{" + id + ":'" + readProperty(root, id) + "'}";
	}

	public TreeNodeModel createTreeNodeModel(Map<String, Object> attributes) {
		try {
			Object bean = beanClass.newInstance();
			for (Map.Entry<String, Object> entry : attributes.entrySet()) {
				PropertyDescriptor property = getProperty(entry.getKey());
				// Attributes without a setter are skipped silently, but a name with no property at
				// all throws and fails the whole creation.
				if (property.getWriteMethod() != null)
					property.getWriteMethod().invoke(bean, convert(entry.getValue(), property.getPropertyType()));
			}
			return new BeanTreeNodeModel(bean);
		} catch (Exception e) {
			throw new RuntimeException("Unable to create a tree node of " + beanClass.getName() + " from " + attributes, e);
		}
	}

	/**
	 * Values already of the property's type pass through. Otherwise the text form goes to the
	 * wrapper type's valueOf, so "42" for an int property becomes Integer.valueOf("42"), which
	 * reflection unboxes.
	 */
	private static Object convert(Object value, Class<?> type) throws Exception {
		if (value == null || type.isInstance(value))
			return value;
		if (type == String.class)
			return value.toString();
		return ClassFabUtils.getWrapperType(type).getMethod("valueOf", String.class).invoke(null, value.toString());
	}

	private PropertyDescriptor getProperty(String name) {
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
				if (property.getName().equals(name))
					return property;
			}
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException("Class " + beanClass.getName() + " has no property '" + name + "'");
	}

	private Object readProperty(Object bean, String name) {
		try {
			return getProperty(name).getReadMethod().invoke(bean);
		} catch (Exception e) {
			throw new RuntimeException("Unable to read property '" + name + "' of " + bean, e);
		}
	}

	class BeanTreeNodeModel implements TreeNodeModel {
		private final Object bean;

		BeanTreeNodeModel(Object bean) {
			this.bean = bean;
		}

		public Object getAttribute(String name) {
			return readProperty(bean, name);
		}

		public List<BeanTreeNodeModel> getChildren() {
			List<BeanTreeNodeModel> nodes = new ArrayList<BeanTreeNodeModel>();
			// Any other value type, including null, yields no children.
			Object value = readProperty(bean, children);
			if (value instanceof Collection<?>) {
				for (Object child : (Collection<?>) value)
					nodes.add(new BeanTreeNodeModel(child));
			} else if (value != null && value.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(value); i++)
					nodes.add(new BeanTreeNodeModel(Array.get(value, i)));
			}
			return nodes;
		}

		public Object getTreeNode() {
			return bean;
		}
	}
}
