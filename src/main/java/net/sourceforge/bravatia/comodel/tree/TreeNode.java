package net.sourceforge.bravatia.comodel.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean class as a tree node; each value names a property of the bean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeNode {
	String id() default "id";

	String label() default "label";

	/**
	 * Extra properties a node carries beside id and label; empty adds none.
	 */
	String[] attributeNames() default {};

	/**
	 * The property that holds the node's child beans.
	 */
	String children() default "children";
}
