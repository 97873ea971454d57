/* Stand-in for the IDE's SVD peripheral: its registers and the name of its group. */
package fr.ac6.mcu.ide.core.svd;

import java.util.List;

public interface IPeripheralType {
	String getName();
	String getGroupName();
	List<IRegisterType> getListRegisters();
}
