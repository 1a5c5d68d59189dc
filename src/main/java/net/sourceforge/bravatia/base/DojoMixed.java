/*
 * Client element that also exposes its rendered dojo DOM element.
 */
package net.sourceforge.bravatia.base;

import org.apache.tapestry5.ClientElement;
import org.apache.tapestry5.dom.Element;

public interface DojoMixed extends ClientElement
{
	
	Element getDojoElement();
}
