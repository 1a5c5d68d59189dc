/*
 * A tree-node bean whose id, name and children properties the TreeNode annotation names; the
 * varargs constructor builds a whole subtree in one expression.
 */
package example.beans;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.bravatia.comodel.tree.TreeNode;

/**
 * A node of the example's tree: a category with its sub-categories.
 */
@TreeNode(id = "id", label = "name", children = "children")
public class Category
{
	private String id;

	private String name;

	/**
	 * Starts as an empty list rather than null, so a leaf yields an empty child list.
	 */
	private List<Category> children = new ArrayList<Category>();

	public Category()
	{
	}

	public Category(String id, String name, Category... children)
	{
		this.id = id;
		this.name = name;
		for (Category child : children)
		{
			this.children.add(child);
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<Category> getChildren()
	{
		return children;
	}
}
