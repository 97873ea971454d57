/*
 * Builds the launch dialog's Startup tab, with one sub-tab per MCU core, and moves each core's
 * startup settings between those widgets and the launch configuration. initializeFrom reads the
 * program names from the configuration and rebuilds the sub-tabs: a CTabFolder when the project's
 * MCU has more than one core, a single panel otherwise. It then lets each sub-tab load its own
 * values. performApply and doSetDefaults write one group of attributes per core, the first without
 * a suffix and core i with "_i". Sub-tabs are found by name through a static map, so createControl
 * must run before initializeFrom.
 */
package fr.ac6.mcu.debug.ui;

import fr.ac6.mcu.debug.MCUDebugPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.gdbjtag.ui.GDBJtagImages;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;

public class MCUStartupTab extends AbstractLaunchConfigurationTab implements IMxUStartupTab {

	private static final String TAB_NAME = "Startup";
	private static final String TAB_ID = "org.eclipse.cdt.debug.gdbjtag.ui.startuptab";	
	public static final boolean DEFAULT_SET_STOP_AT = true;
	public static final boolean DEFAULT_SET_RESUME = true;
	public static final String DEFAULT_STOP_AT = "main";
	private static final String EMPTY_STRING = "";
	
	/**
	 * Program names read from the configuration, in attribute order. It is static, so every
	 * instance of this class shares it, and initializeFrom, performApply and setDefaults each
	 * replace it.
	 */
	protected static List<String> fBinaries; // list of binaries
	/**
	 * Keys are sub-tab names (a program name or "Core i"), so two cores with the same program name
	 * leave only the later one's sub-tab in the map; static like fBinaries.
	 */
	protected static Map<String, IMxUStartupCoreTab> fmapCoreTab; // maps tab names to their core startup tab
	
	protected Composite fMainComp; // main control
	/**
	 * Rebuilt on every initializeFrom; disposing it also disposes the sub-tabs' widgets and the
	 * resize listener attached to it.
	 */
	protected Composite fTabComp; // control containing all core tab items


	@Override
	public String getName() {
		return TAB_NAME;
	}

	@Override
	@SuppressWarnings("restriction")
	public Image getImage() {
		return GDBJtagImages.getStartupTabImage();
	}

	@Override
	public void createControl(Composite parent) {
		// create main composite, which will be the parent of the control
		// holding the tab items
		fMainComp = new Composite(parent, SWT.NONE);
		setControl(fMainComp);		
					
		GridLayout gridLayout = new GridLayout();
		fMainComp.setLayout(gridLayout);		
		// Each createControl call starts a fresh map, replacing the one shared by all instances;
		// initializeFrom needs both this map and fMainComp.
		fmapCoreTab = new HashMap<String, IMxUStartupCoreTab>();		
	}
	

	@Override
	public boolean isValid(ILaunchConfiguration config) {
			
		// Clearing the three messages before the sub-tabs are asked means a message left by an
		// earlier check does not stay once every sub-tab is valid.
		if (!super.isValid(config)) return false;
		setErrorMessage(null);
		setWarningMessage(null);
		setMessage(null);

		// Every existing core tab must be valid; the first invalid one decides the message
		for (String binary : fBinaries)
		{
			// Looked up by program name, so this check relies on fBinaries having been set by an
			// earlier initializeFrom, performApply or setDefaults.
			IMxUStartupCoreTab coreTab = fmapCoreTab.get(binary);
			if (coreTab != null && !coreTab.isValid(config))
			{
				return false;
			}
		}
		// Reached when every binary's tab is valid, or when no binary names an existing tab, for
		// example when there are no binaries or the tabs are only named "Core i".
		return true;
	}

	@Override
	public String getId() {
		return TAB_ID;
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		// The sub-tabs must be rebuilt before values are loaded, since the loop below visits
		// whatever the map holds after the rebuild.
		updateWizardFromConfig(configuration);
		for (Map.Entry<String, IMxUStartupCoreTab> entry : fmapCoreTab.entrySet()) 
		{	
			IMxUStartupCoreTab coreTab = entry.getValue();
			if (coreTab != null)
			{
				coreTab.initializeFrom(configuration);
			}		
		}		
	}
	
	private void updateWizardFromConfig(ILaunchConfiguration config)
	{
		
		// First, get the binaries name to know how many cores we have
		fBinaries = MCUTabUtils.getBinaries(config);
		
		// Dispose the control if it already exists
		if (fTabComp != null)
		{
			// The map is cleared before the old composite is disposed, so performApply and isValid
			// never reach a sub-tab whose widgets are gone.
			fmapCoreTab.clear();
			fTabComp.dispose();
		}
		
		fTabComp = new Composite(fMainComp, SWT.NONE);
		GridLayout tabLayout = new GridLayout();
		fTabComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// An unreadable project name comes back as "", which getNbCores turns into one core.
		String projName = getProjName(config);
		int nbCores = MCUTabUtils.getNbCores(projName);

		// The core count comes from the project's MCU, not from the number of program names; e.g.
		// a two-core MCU with one program gives sub-tabs named after that program and "Core 1".
		if (nbCores > 1)
		{
			// several cores: item per core
			tabLayout.marginHeight = 10;	
			
			CTabFolder tabFolder = new CTabFolder(fTabComp, SWT.NONE);
			// Tab style follows the workbench's traditional-style tabs preference.
			tabFolder.setSimple(PlatformUI.getPreferenceStore().getBoolean(IWorkbenchPreferenceConstants.SHOW_TRADITIONAL_STYLE_TABS));
			tabFolder.setBorderVisible(true);
			
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			tabFolder.setLayoutData(gd);
			
			CTabItem firstTabItem = null;
			for (int i = 0; i < nbCores; i++)
			{			
				CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
				// select tab name if existing
				String tabName = "Core ".concat(Integer.toString(i));
				// When there are fewer program names than cores, the rest fall back to "Core i";
				// e.g. three cores and programs [a.elf] give a.elf, Core 1 and Core 2.
				if (fBinaries.size() > i && 
					fBinaries.get(i) != null &&
					!fBinaries.get(i).isEmpty())
				{
					tabName = fBinaries.get(i);
				}					
				tabItem.setText(tabName);
				
				// Creates the core tab and add it to the tab folder item control
				IMxUStartupCoreTab coreTab = createCoreTab(tabFolder, tabName);
				coreTab.setIndex(i);
				Composite c = coreTab.getComposite();		
				tabItem.setControl(c);
				
				if (i == 0)		firstTabItem = tabItem;
			}
			
			if (firstTabItem != null)
			{
				tabFolder.setSelection(firstTabItem);
			}
		}
		else
		{
			// one core
			// get tab name from binary if possible
			String tabName = "Core 0";
			// With no programs the single panel is named "Core 0", the same name performApply
			// looks up for index 0.
			if (!fBinaries.isEmpty())
			{
				tabName = fBinaries.get(0);
			}				
			createCoreTab(fTabComp, tabName);
		}
		
		// Single-core panels keep GridLayout's default margin; only the multi-core branch raised
		// marginHeight to 10.
		fTabComp.setLayout(tabLayout);
		// The sub-tabs are built after the dialog laid the tab out, so they need a layout of their own.
		fMainComp.layout(true, true);
			
		// Adapt the minimum height of the scrolled composite to the width of the tab items
		fTabComp.addListener(SWT.Resize, new Listener() {
			// Resize callback
			int width = -1;
			@Override
			public void handleEvent(Event event) 
			{
				
				int newWidth = fTabComp.getSize().x;
				// The cast below requires the dialog to place this tab inside a ScrolledComposite.
				// Caching the width means a height-only resize does nothing, while a change from
				// 400 to 500 pixels wide recomputes the minimum height for 500.
				if (newWidth != width)
				{
					((ScrolledComposite)fMainComp.getParent()).
						setMinHeight(fTabComp.computeSize(newWidth, SWT.DEFAULT).y);
					
					width = newWidth;
				}
			}			
		});
	}
	
	// Creates the control of the tab of a core
	public IMxUStartupCoreTab createCoreTab(Composite parent, String tabName)
	{
		// Registering under tabName is what makes the sub-tab reachable from isValid,
		// initializeFrom and performApply. A second tab with the same name replaces the first in
		// the map, though its widgets stay in the parent.
		MCUStartupCoreTab coreTab = new MCUStartupCoreTab(this, parent);
		fmapCoreTab.put(tabName, coreTab);
		return coreTab;
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {		
		// First, get the binaries name to know how many cores we have
		fBinaries = MCUTabUtils.getBinaries(configuration);	
		
		// The loop runs once per program name, or once when there are none, independent of how
		// many sub-tabs the MCU's core count produced.
		int index = fBinaries.size();
		if (index == 0)	index = 1;
		String strIndex = EMPTY_STRING;		
		// Save the configuration of each core from its tab control
		for (int i = 0; i < index; i++)
		{	
			String tabName = "Core ".concat(Integer.toString(i));
			
			if (fBinaries.size() > i && 
				!fBinaries.get(i).isEmpty())
			{
				tabName = fBinaries.get(i);
			}
			
			IMxUStartupCoreTab coreTab = fmapCoreTab.get(tabName);		
			// A name with no sub-tab writes nothing, leaving that core's stored attributes as they
			// were.
			if (coreTab != null)
			{
				// Index 0 uses the bare attribute names and core i appends "_i", e.g. core 2
				// writes ...core.stopAt_2. Updating strIndex only here is enough because i only
				// grows.
				if (i > 0)	strIndex = "_".concat(Integer.toString(i));
				// Reset and halt are always stored as false, whatever the sub-tab shows.
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.doReset".concat(strIndex),
						false);
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.doHalt".concat(strIndex),
						false);
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.initCommands".concat(strIndex),
						coreTab.getInitCommands().getText());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadImage".concat(strIndex),
						coreTab.getLoadImage().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForImage".concat(strIndex),
						coreTab.getUseProjectBinaryForImage().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForImage".concat(strIndex),
						coreTab.getUseFileForImage().getSelection());
				// Whitespace is trimmed from the two file names, but not from offsets, the PC
				// register or command texts.
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.imageFileName".concat(strIndex),
						coreTab.getImageFileName().getText().trim());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.imageOffset".concat(strIndex),
						coreTab.getImageOffset().getText());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadSymbols".concat(strIndex),
						coreTab.getLoadSymbols().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForSymbols".concat(strIndex),
						coreTab.getUseProjectBinaryForSymbols().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForSymbols".concat(strIndex),
						coreTab.getUseFileForSymbols().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.symbolsFileName".concat(strIndex),
						coreTab.getSymbolsFileName().getText().trim());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.symbolsOffset".concat(strIndex),
						coreTab.getSymbolsOffset().getText());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setPcRegister".concat(strIndex),
						coreTab.getSetPcRegister().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.pcRegister".concat(strIndex),
						coreTab.getPcRegister().getText());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setStopAt".concat(strIndex),
						coreTab.getSetStopAt().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.stopAt".concat(strIndex),
						coreTab.getStopAt().getText());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setResume".concat(strIndex),
						coreTab.getSetResume().getSelection());
				configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.runCommands".concat(strIndex),
						coreTab.getRunCommands().getText());
			}					
		}
	}
	
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Set defaults
		doSetDefaults(configuration);
	}
	
	@Override
	public void doSetDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		// First, get the binaries name to know how many cores we have
		fBinaries = MCUTabUtils.getBinaries(configuration);
		
		// Same core count rule as performApply: one group per program name, at least one.
		int index = fBinaries.size();
		if (index == 0)	index = 1;
		String strIndex = MCUStartupTab.EMPTY_STRING;	
		// Set default configuration for each core
		for (int i = 0; i < index; i++)
		{			
			// The key suffix is the same as in performApply: "" for core 0, "_1" for core 1, and
			// so on; e.g. three program names give three groups of keys.
			if (i > 0)	strIndex = "_".concat(Integer.toString(i));		
			
			// Defaults load image and symbols from the project binary, set no PC register, stop at
			// main and resume; doReset and doHalt are not written here.
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.initCommands".concat(strIndex),
					LaunchMessages.MCUStartupTab_Default_init_commands);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadImage".concat(strIndex), true);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForImage".concat(strIndex),
					true);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForImage".concat(strIndex),
					false);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.imageFileName".concat(strIndex),
					MCUStartupTab.EMPTY_STRING);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.imageOffset".concat(strIndex),
					MCUStartupTab.EMPTY_STRING);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.loadSymbols".concat(strIndex),
					true);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForSymbols".concat(strIndex),
					true);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForSymbols".concat(strIndex),
					false);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.symbolsFileName".concat(strIndex),
					MCUStartupTab.EMPTY_STRING);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.symbolsOffset".concat(strIndex),
					MCUStartupTab.EMPTY_STRING);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setPcRegister".concat(strIndex),
					false);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.pcRegister".concat(strIndex),
					MCUStartupTab.EMPTY_STRING);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setStopAt".concat(strIndex),	
					MCUStartupTab.DEFAULT_SET_STOP_AT);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.stopAt".concat(strIndex),
					MCUStartupTab.DEFAULT_STOP_AT);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.setResume".concat(strIndex),	
					MCUStartupTab.DEFAULT_SET_RESUME);
			configuration.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.runCommands".concat(strIndex),
					MCUStartupTab.EMPTY_STRING);
		}
	}

	@Override
	public AbstractLaunchConfigurationTab getAbstractLaunchConfigurationTab() {
		// Returns the tab itself to callers that only hold the interface.
		return this;
	}
	
	  private String getProjName(ILaunchConfiguration config) {
	    	String projectName = "";
			try {
				// On CoreException the error is logged and "" is returned, which getNbCores treats
				// as no project.
				projectName = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "");
			} catch (CoreException ce) {
				MCUDebugPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, MCUDebugPlugin.PLUGIN_ID, IStatus.ERROR, ce.getMessage(), ce));
			}
			return projectName;
	    }
	  
	  // Make some protected methods public
	  
	@Override
	public void updateLaunchConfigurationDialog() {
		super.updateLaunchConfigurationDialog();
	}
	  
	@Override
	public void scheduleUpdateJob() {
		super.scheduleUpdateJob();
	}

	@Override
	public Button createPushButton(Composite parent, String label, Image image) {
		return super.createPushButton(parent, label, image);
	}
	
	@Override
	public Shell getShell() {
		return super.getShell();
	}

	@Override
	public void setMessage(String message) {
		super.setMessage(message);
	}

	@Override
	public void setErrorMessage(String errorMessage) {
		super.setErrorMessage(errorMessage);
	}

	@Override
	public void setWarningMessage(String warningMessage) {
		super.setWarningMessage(warningMessage);
	}
	
}
