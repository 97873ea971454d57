/* Stand-in for CDT's IConfiguration: a build configuration of a project. */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	IToolChain getToolChain();
}
