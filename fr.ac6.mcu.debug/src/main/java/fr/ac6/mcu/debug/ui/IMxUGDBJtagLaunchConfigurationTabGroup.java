/*
 * Declares how a launch configuration working copy gets its defaults, either all at once or one
 * tab at a time, and only the main-tab variant takes the project.
 */
package fr.ac6.mcu.debug.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface IMxUGDBJtagLaunchConfigurationTabGroup {
	void setDefaults(IProject project, ILaunchConfigurationWorkingCopy config);
	void setDefaultMainTab(IProject project, ILaunchConfigurationWorkingCopy config);
	void setDefaultStartupTab(ILaunchConfigurationWorkingCopy config);
	void setDefaultDebuggerTab(ILaunchConfigurationWorkingCopy config);
}
