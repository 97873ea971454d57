/* Stand-in for CDT's IOption: a build option and its value. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	Object getValue();
}
