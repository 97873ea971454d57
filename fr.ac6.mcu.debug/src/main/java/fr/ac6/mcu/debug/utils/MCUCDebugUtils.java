/*
 * Reads the program names stored in a launch configuration and turns them into paths. The first
 * name is kept under the standard program name attribute, and further names under that key with
 * the suffixes _1, _2 and so on.
 */
package fr.ac6.mcu.debug.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.debug.core.CDebugUtils;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

public class MCUCDebugUtils extends CDebugUtils {
	
	public static List<String> getMultiProgramName(ILaunchConfiguration configuration) throws CoreException {
		List<String> programNameList = new ArrayList<>();
		int index = 1;
		String programName = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, (String) null);
		// Reading stops at the first missing key, e.g. with the base key, _1 and _3 set, only two
		// names are returned; if the base key is absent the list is empty.
		while (programName != null) {
			// Variable references in each name are expanded before it is stored, and a failed
			// expansion throws CoreException out of the method.
			programName = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(programName);
			programNameList.add(programName);
			programName = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME + "_" + index,(String) null);
			index++;
		}
		return programNameList;
	}

	public static List<IPath> getMultiProgramPath(ILaunchConfiguration configuration) throws CoreException {
		List<IPath> pathList = new ArrayList<>();
		List<String> pathStrList = getMultiProgramName(configuration);
		// The list is never null here, so a configuration without program names gives an empty
		// path list.
		if (pathStrList != null && !pathStrList.isEmpty()) {
			for (String pathStr : pathStrList) {
				pathList.add(new Path(pathStr));
			}
			return pathList;
		}
		return pathList;
	}
}
