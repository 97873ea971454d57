/* Stand-in for the IDE's SVD register: its fields. */
package fr.ac6.mcu.ide.core.svd;

import java.util.List;

public interface IRegisterType {
	String getName();
	List<IFieldType> getListFields();
}
