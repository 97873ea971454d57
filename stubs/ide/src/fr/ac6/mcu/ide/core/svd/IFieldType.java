/* Stand-in for the IDE's SVD field of a register. */
package fr.ac6.mcu.ide.core.svd;

public interface IFieldType {
	String getName();
}
