/*
 * Stand-in for CDT's ManagedBuildManager: the options of a project's tool chain are kept in the
 * project's own settings, <project>/.settings/org.eclipse.cdt.managedbuilder.core.prefs, one
 * "option id=value" line each; an option that is not there is absent.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;

public class ManagedBuildManager {
	private static final String SETTINGS_NODE = "org.eclipse.cdt.managedbuilder.core"; //$NON-NLS-1$

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		ProjectScope scope = new ProjectScope(resource.getProject());
		return () -> () -> optionId -> {
			String value = scope.getNode(SETTINGS_NODE).get(optionId, null);
			return value == null ? null : () -> value;
		};
	}
}
