/*
 * Tree node holding a register field, named by that field's getName.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

import fr.ac6.mcu.ide.core.svd.IFieldType;

public class PeriphRegisterTreeField extends PeriphRegisterTreeElement {

	public PeriphRegisterTreeField(IFieldType field) {
		super(field, field.getName());
	}
}
