package fr.ac6.mcu.debug.ui;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;

/**
 * Startup tab of the launch dialog: one startup sub-tab per core.
 */
public interface IMxUStartupTab {
	AbstractLaunchConfigurationTab getAbstractLaunchConfigurationTab();
	void doSetDefaults(ILaunchConfigurationWorkingCopy config);
}
