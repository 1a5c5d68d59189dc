package net.sourceforge.bravatia.comodel.tree;

import java.util.List;
import java.util.Map;

/**
 * The data of a tree: its root node once connected, the attributes each node carries, the
 * identifier and label attributes, and the query that picks the root item.
 */
public interface TreeModel {
	public TreeNodeModel getRoot();

	/**
	 * Builds a node from attribute values keyed by attribute name.
	 */
	public TreeNodeModel createTreeNodeModel(Map<String, Object> attributes);

	public List<String> getAttributeNames();

	public Class<?> getAttributeType(String name);

	public String getIdentifier();

	public String getLabel();

	public String getQuery();

	/**
	 * Returns a model, so connecting can be chained with other calls; disconnect drops the root
	 * again.
	 */
	public TreeModel connect(Object root);

	public void disconnect();

	public boolean isConnected();
}
