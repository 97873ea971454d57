package fr.ac6.mcu.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;

/**
 * Debugger tab of the launch dialog: GDB and OpenOCD settings, with hooks the tab group calls on
 * Apply and when a configuration is removed.
 */
public interface IMxUDebuggerTab {
	AbstractLaunchConfigurationTab getAbstractLaunchConfigurationTab();
	void doSetDefaults(ILaunchConfigurationWorkingCopy config);
	void doOnTabGroupApply(ILaunchConfigurationWorkingCopy config);
	void doOnLaunchConfigurationRemoval(ILaunchConfiguration config);
}
