/*
 * Tree node holding a peripheral, named by its getName for child lookup.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

import fr.ac6.mcu.ide.core.svd.IPeripheralType;

public class PeriphRegisterTreePeriph extends PeriphRegisterTreeElement {

	public PeriphRegisterTreePeriph(IPeripheralType peripheral) {
		super(peripheral, peripheral.getName());
	}
}
