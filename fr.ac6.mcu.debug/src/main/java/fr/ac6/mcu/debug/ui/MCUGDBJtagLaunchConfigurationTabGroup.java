/*
 * Builds the five tabs of an MCU GDB JTAG launch dialog (main, debugger, startup, source lookup
 * and common) and keeps the debugger tab informed of configuration removals and group applies.
 * createTabs must run first: it stores the debugger tab in a field and registers a removal
 * listener with the launch manager, which dispose unregisters. The default-setting methods do not
 * use the dialog's tabs; each creates fresh tab instances and asks them to write defaults into the
 * given working copy.
 */
package fr.ac6.mcu.debug.ui;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.debug.launching.MCUGDBJtagDSFLaunchConfigurationDelegate;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

public class MCUGDBJtagLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup implements IMxUGDBJtagLaunchConfigurationTabGroup {

	private IMxUDebuggerTab fDebuggerTab;
	private ILaunchConfigurationListener fRemovalListener;

	/**
	 * The array order is the order the tabs appear in the dialog; the three custom tabs enter it
	 * through their wrapped AbstractLaunchConfigurationTab.
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		IMxUMainTab mainTab = getMainTab();
		fDebuggerTab = getDebuggerTab();
		IMxUStartupTab startupTab = getStartupTab();
		AbstractLaunchConfigurationTab sourceTab = getSourceLookupTab();
		AbstractLaunchConfigurationTab commonTab = getCommonTab();
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
				mainTab.getAbstractLaunchConfigurationTab(),
				fDebuggerTab.getAbstractLaunchConfigurationTab(),
				startupTab.getAbstractLaunchConfigurationTab(), 
				sourceTab,
				commonTab 
			};
		setTabs(tabs);
		
		// register a listener for removed configurations, handled by the debugger tab until dispose
		fRemovalListener = new ILaunchConfigurationListener() {

					@Override
					public void launchConfigurationRemoved(ILaunchConfiguration configuration) {
						doOnLaunchConfigurationRemoval(configuration);
					}

					@Override
					public void launchConfigurationChanged(ILaunchConfiguration configuration) {
					}

					@Override
					public void launchConfigurationAdded(ILaunchConfiguration configuration) {
					}

				};
		// Registration is global to the launch manager, so without the matching removal in dispose
		// the listener would keep this group and its debugger tab alive and keep forwarding
		// removals.
		MCUGDBJtagDSFLaunchConfigurationDelegate.getLaunchManager().addLaunchConfigurationListener(fRemovalListener);
	}

	@Override
	public void dispose() {
		if (fRemovalListener != null)
			MCUGDBJtagDSFLaunchConfigurationDelegate.getLaunchManager().removeLaunchConfigurationListener(fRemovalListener);
		super.dispose();
	}

	private void doOnLaunchConfigurationRemoval(ILaunchConfiguration configuration)
	{
		fDebuggerTab.doOnLaunchConfigurationRemoval(configuration);
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Configurations outside an MCU project are skipped entirely, including the superclass
		// apply that copies every tab's values into the working copy.
		if (!MCUDebugPlugin.isMCUProject(configuration))
			return;
		fDebuggerTab.doOnTabGroupApply(configuration);
		super.performApply(configuration);
	}
	
	/**
	 * These public factory methods let a subclass supply other tabs; both createTabs and the
	 * default setters obtain their tabs through them.
	 */
	public IMxUMainTab getMainTab()
	{
		return new MCUMainTab();
	}
	
	public IMxUDebuggerTab getDebuggerTab()
	{
		return new MCUDebuggerTab();
	}
	
	public	IMxUStartupTab getStartupTab()
	{
		return new MCUStartupTab();
	}
	
	public AbstractLaunchConfigurationTab getSourceLookupTab()
	{
		return new SourceLookupTab();
	}
	
	public AbstractLaunchConfigurationTab getCommonTab()
	{
		return new CommonTab();
	}
	
	/**
	 * Uses new tab instances, so it works without createTabs and leaves fDebuggerTab untouched;
	 * main, then startup, then debugger defaults are written, so a later tab wins if two write the
	 * same attribute.
	 */
	@Override
	public void setDefaults(IProject project, ILaunchConfigurationWorkingCopy config) {
		getMainTab().doSetDefaults(project, config);
		getStartupTab().doSetDefaults(config);
		getDebuggerTab().doSetDefaults(config);
	}

	@Override
	public void setDefaultMainTab(IProject project, ILaunchConfigurationWorkingCopy config) {
		getMainTab().doSetDefaults(project, config);		
	}

	@Override
	public void setDefaultStartupTab(ILaunchConfigurationWorkingCopy config) {
		getStartupTab().doSetDefaults(config);
	}
	
	@Override
	public void setDefaultDebuggerTab(ILaunchConfigurationWorkingCopy config) {
		getDebuggerTab().doSetDefaults(config);
	}
}
