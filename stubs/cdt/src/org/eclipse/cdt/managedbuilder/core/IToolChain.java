/* Stand-in for CDT's IToolChain: the tool chain of a build configuration and its options. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain {
	IOption getOptionBySuperClassId(String optionId);
}
