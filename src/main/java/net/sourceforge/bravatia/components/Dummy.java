package net.sourceforge.bravatia.components;

/**
 * This is a dummy component , which does nothing.
 */
public class Dummy {


}
