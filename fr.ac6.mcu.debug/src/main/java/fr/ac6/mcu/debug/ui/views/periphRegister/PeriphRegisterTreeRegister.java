/*
 * Tree node holding a register, named by its getName for child lookup.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

import fr.ac6.mcu.ide.core.svd.IRegisterType;

public class PeriphRegisterTreeRegister extends PeriphRegisterTreeElement {

	public PeriphRegisterTreeRegister(IRegisterType register) {
		super(register, register.getName());
	}
}
