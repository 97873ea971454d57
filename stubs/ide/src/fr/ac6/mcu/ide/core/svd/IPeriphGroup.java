/* Stand-in for the IDE's SVD peripheral group. */
package fr.ac6.mcu.ide.core.svd;

public interface IPeriphGroup {
	String getName();
}
