/*
 * An empty subclass of BaseBravaTiaComponent that adds no members.
 */
package net.sourceforge.bravatia.mixins;

import net.sourceforge.bravatia.base.BaseBravaTiaComponent;

public class BaseDojo extends BaseBravaTiaComponent {
}
