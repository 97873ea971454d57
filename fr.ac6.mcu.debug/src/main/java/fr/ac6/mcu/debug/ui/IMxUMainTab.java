package fr.ac6.mcu.debug.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;

/**
 * Main tab of the launch dialog: project and programs of a configuration.
 */
public interface IMxUMainTab {
	AbstractLaunchConfigurationTab getAbstractLaunchConfigurationTab();
	void doSetDefaults(IProject project, ILaunchConfigurationWorkingCopy config);
}
