package net.sourceforge.bravatia.util;

import java.util.Arrays;
import java.util.List;

import net.sourceforge.bravatia.comodel.tree.TreeModel;
import net.sourceforge.bravatia.comodel.tree.TreeNode;
import net.sourceforge.bravatia.comodel.tree.TreeNodeModel;
import net.sourceforge.bravatia.comodel.tree.impl.BeanTreeModel;

import org.apache.tapestry5.ioc.internal.util.Defense;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;

public class TransformerUtil {
	/**
	 * Returns null when the model has no root. Otherwise all nodes go into one flat "items" array,
	 * and each child is listed only as {"_reference": its identifier value}, so identifier values
	 * must be unique across the tree.
	 */
	public static JSONObject toJSONObject(TreeModel treeModel) {
		if (treeModel == null)
			throw new IllegalArgumentException("TransformerUtil.toJSONObject:parameter-was-null");

		TreeNodeModel root = treeModel.getRoot();
		JSONObject result = null;

		if (root != null) {
			result = new JSONObject();
			result.put("identifier", treeModel.getIdentifier());
			result.put("label", treeModel.getLabel());
			JSONArray items = new JSONArray();
			buildItems(treeModel, root, items);
			result.put("items", items);
		}
		return result;
	}

	/**
	 * Pre-order: a node is added before its descendants, so the root is always items[0].
	 */
	private static void buildItems(TreeModel treeModel, TreeNodeModel root, JSONArray items) {
		if (root == null)
			return;

		JSONObject json = new JSONObject();

		for (String name : treeModel.getAttributeNames())
			json.put(name, root.getAttribute(name));

		List<? extends TreeNodeModel> children = root.getChildren();
		JSONArray array = new JSONArray();
		JSONObject jObj = null;
		for (TreeNodeModel nodeModel : children) {
			jObj = new JSONObject();
			jObj.put("_reference", nodeModel.getAttribute(treeModel.getIdentifier()));
			array.put(jObj);
		}

		// Leaves get no "children" key at all rather than an empty array.
		if (array.length() != 0) {
			json.put("children", array);
		}

		items.put(json);

		for (TreeNodeModel childNodeModel : children) {
			buildItems(treeModel, childNodeModel, items);
		}
	}

	/**
	 * Parse a bean object (or a bean class) to a BeanTreeModel, using the
	 * {@link net.sourceforge.bravatia.comodel.tree.TreeNode} annotation set to the bean
	 * class. Otherwise a RuntimeException will be thrown.
	 * <p>
	 * The "id", "label", "attributeNames" and "children" of the annotation are passed
	 * to the returned tree model.
	 * <p>
	 * If <code>bean</code> is not an instance of Class, the returned tree model is
	 * connected to the bean.
	 * 
	 * @param bean a bean instance or a bean class
	 * @return the tree model
	 */
	public static TreeModel parseBeanAsTreeModel(Object bean) {
		Defense.notNull(bean, "bean");
		boolean connect = true;
		Class<?> clazz = null;
		// A Class yields a model with no bean attached; an instance is read for its class
		// annotation and then connected.
		if (bean instanceof Class<?>) {
			connect = false;
			clazz = (Class<?>) bean;
		} else {
			clazz = bean.getClass();
		}

		TreeNode nodeInfo = clazz.getAnnotation(TreeNode.class);
		if (nodeInfo == null) {
			throw new RuntimeException("Bean used as a TreeNode must be declared with the annotation["
					+ TreeNode.class + "]");
		}

		String id = nodeInfo.id();
		String label = nodeInfo.label();
		String[] attributesNames = nodeInfo.attributeNames();
		List<String> attributeNameList = attributesNames == null ? null : Arrays.asList(attributesNames);
		String children = nodeInfo.children();

		BeanTreeModel beanTreeModelWithoutRoot = new BeanTreeModel(clazz, attributeNameList, id, label,
				children);

		return connect ? beanTreeModelWithoutRoot.connect(bean) : beanTreeModelWithoutRoot;
	}

}
