/*
 * Top node of the tree, with neither element nor name.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

public class PeriphRegisterTreeRoot extends PeriphRegisterTreeElement {

	public PeriphRegisterTreeRoot() {
		super(null, null);
	}
}
