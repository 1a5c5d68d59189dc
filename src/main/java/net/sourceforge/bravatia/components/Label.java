package net.sourceforge.bravatia.components;

/**
 * Generates an outer element wrapping a single label, related to a form field by it's id via the <code>for</code>
 * parameter.
 * <p>
 * The element used is the template element for the Label element. You can use any element where a body message can be
 * inserted.
 */
public class Label extends org.apache.tapestry5.corelib.components.Label {

}
