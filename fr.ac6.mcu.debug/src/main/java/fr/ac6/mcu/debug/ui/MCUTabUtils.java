/*
 * Helpers for the launch tabs: counting a project's MCU cores, collecting a launch configuration's
 * program names and creating titled widget groups. The core count goes from project name to
 * workspace project, then to the MCU build option of its default configuration, then to the MCU
 * description and its core list. It falls back to one whenever a step yields nothing. Program
 * names are read as consecutively numbered attributes until the first empty one.
 */
package fr.ac6.mcu.debug.ui;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.ide.MCUIdeResources;
import fr.ac6.mcu.ide.core.Core;
import fr.ac6.mcu.ide.core.Mcu;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class MCUTabUtils {

	private static final String EMPTY_STRING = "";

	/**
	 * A titled group of the tabs, spanning the width, with that many columns.
	 */
	static Group createGroup(Composite parent, String text, int columns)
	{
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}
	
	public MCUTabUtils()
	{
		
	}
	    
	public static int getNbCores(String projName)
    {
		
		// Null, empty or non-existent project names count as one core, so callers always build at
		// least one sub-tab.
		if ((projName != null) && !projName.isEmpty()) 
		{
			IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
			if ((proj != null) && (proj.exists()))
			{
				return getNbCores(proj);
			}						
		}
		return 1;
    }
    
	public static ArrayList<Core> getCores(IProject project) 
    {
    	// Null here and for an unknown or absent MCU name; getNbCores turns both into 1.
    	if (project == null) return null;
    	
		String value = getMcuName(project);
		if (value != null) 
		{
			Mcu mcu = MCUIdeResources.getInstance().getMcu(value);
			if (mcu != null)
			{
				return mcu.getListCores();			
			}				
		}
		return null;
    }

	/**
	 * The value of the project's MCU build option, null when the option is absent.
	 */
	public static String getMcuName(IProject project)
	{
    	// Precondition: the project must have managed build info with a default configuration,
    	// since each step dereferences the previous result.
    	IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration defaultConfig = buildInfo.getDefaultConfiguration();
		IToolChain toolchain = defaultConfig.getToolChain();
		// Looking up by superclass id also finds options in the toolchain that derive from this
		// MCU option.
		IOption option = toolchain.getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.mcu");
		return option == null ? null : (String) option.getValue();
	}
	
	public static int getNbCores(IProject project) 
    {
		ArrayList<Core> cores = getCores(project);
		// An empty core list also counts as one core, so the result is always at least 1.
		if ((cores != null) && (cores.size() > 0))
		{
			return cores.size();
		}
		return 1;
    }

	public static List<String> getBinaries(ILaunchConfiguration config)
	{
		List<String> binaries = new ArrayList<String>();
		try 
		{
			// The first name is ATTR_PROGRAM_NAME itself and the next ones carry "_1", "_2" and so
			// on. The first empty value ends the list, e.g. values set for the bare key, "_1" and
			// "_3" give two entries, and "_3" is ignored.
			int i = 1;
			String programName = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, EMPTY_STRING);
			while (!programName.isEmpty())
			{
				binaries.add(programName);
				programName = config.getAttribute(
						ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME+"_"+Integer.toString(i), EMPTY_STRING);
				i++;
			}
		} catch (CoreException ce) {
			// On a read error the names read so far are returned, possibly none.
			MCUDebugPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, MCUDebugPlugin.PLUGIN_ID, IStatus.ERROR, ce.getMessage(), ce));
		}
		return binaries;		
	}
  
}
