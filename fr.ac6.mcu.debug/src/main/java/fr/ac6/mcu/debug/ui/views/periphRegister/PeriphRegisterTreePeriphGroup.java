/*
 * Tree node holding a peripheral group, named by its getName for lookup.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

import fr.ac6.mcu.ide.core.svd.IPeriphGroup;

public class PeriphRegisterTreePeriphGroup extends PeriphRegisterTreeElement {

	public PeriphRegisterTreePeriphGroup(IPeriphGroup periphGroup) {
		super(periphGroup, periphGroup.getName());
	}
}
