package net.sourceforge.bravatia.comodel.tree;

import java.util.List;

/**
 * One node of a TreeModel over the object it stands for.
 */
public interface TreeNodeModel {
	public Object getAttribute(String name);

	public List<? extends TreeNodeModel> getChildren();

	/**
	 * The object the node stands for, such as the bean.
	 */
	public Object getTreeNode();
}
