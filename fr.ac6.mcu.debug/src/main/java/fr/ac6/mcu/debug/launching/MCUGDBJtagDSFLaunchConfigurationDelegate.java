/*
 * Runs the MCU launch: it checks the OpenOCD binary, chooses the OpenOCD script, builds the
 * OpenOCD command line and starts OpenOCD as a process of the launch. In automated mode the script
 * is generated from the configuration; otherwise it is the user's file after variable
 * substitution. Only in debug mode does the superclass's GDB hardware debugging launch follow,
 * after OpenOCD has been started with the GDB port. getProject, also used by the tab and the
 * plugin, maps the configuration's project name to an existing project or null.
 */
package fr.ac6.mcu.debug.launching;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDCmdGenerator;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDScriptGenerator;
import fr.ac6.mcu.debug.openocd.setup.MCUDebugOpenOCDCommonSetupManager;
import fr.ac6.mcu.debug.openocd.setup.MCUDebugOpenOCDSetupManagerFactory;
import fr.ac6.mcu.debug.utils.MCUCDebugUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.gdbjtag.core.GDBJtagDSFLaunchConfigurationDelegate;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;

/**
 * Delegate of the MCU launch configuration type. Run programs the target with OpenOCD; Debug
 * starts OpenOCD as GDB server, then the GDB hardware debugging launch on it.
 */
public class MCUGDBJtagDSFLaunchConfigurationDelegate extends GDBJtagDSFLaunchConfigurationDelegate
		implements IOPENOCDLaunchConfigurationConstants {

	/**
	 * Null when the project is not set, cannot be read or does not exist.
	 */
	public static IProject getProject(ILaunchConfiguration config) {
		// Both a failed attribute read and a rejected project name end in null through the catch
		// below.
		try {
			String name = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
			if (!name.isEmpty()) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
				// A workspace project handle is returned even for a project that is not there, so
				// exists() decides.
				if (project.exists())
					return project;
			}
		} catch (CoreException | IllegalArgumentException e) {
			// no such project
		}
		return null;
	}

	public static ILaunchManager getLaunchManager() {
		return DebugPlugin.getDefault().getLaunchManager();
	}

	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		MCUDebugOpenOCDCommonSetupManager setup = MCUDebugOpenOCDSetupManagerFactory.createOpenOCDSetupManager(config);
		File openocd = setup.getOpenOCDBinary();
		// The binary is null when the command is empty or cannot be substituted; isFile() also
		// rejects directories.
		if (openocd == null || !openocd.isFile())
			throw error(ERR_OPENOCD_NOT_FOUND, ERR_MSG_OPENOCD_NOT_FOUND);
		File script;
		if (setup.isAutomatedScripting()) {
			// The generator needs both a debug interface and a debug device; an empty stored key
			// means none was chosen.
			if (config.getAttribute(ATTR_DEBUG_INTERFACE, "").isEmpty() || config.getAttribute(ATTR_DEBUG_DEVICE, "").isEmpty()) //$NON-NLS-1$ //$NON-NLS-2$
				throw error(ERR_DBGIF_NOT_SELECTED, ERR_MSG_DBGIF_NOT_SELECTED);
			script = new MCUOpenOCDScriptGenerator(config).generate();
			if (script == null)
				throw error(ERR_SCRIPT_NOT_GENERATED, ERR_MSG_SCRIPT_NOT_GENERATED);
		} else {
			// Variables are expanded before the file check, and the error message shows the
			// expanded name.
			String scriptName = VariablesPlugin.getDefault().getStringVariableManager()
					.performStringSubstitution(config.getAttribute(ATTR_OPENOCD_SCRIPT, DEFAULT_OPENOCD_SCRIPT));
			script = new File(scriptName);
			if (!script.isFile())
				throw error(ERR_SCRIPT_NOT_FOUND, ERR_MSG_SCRIPT_NOT_FOUND + scriptName);
		}

		List<IPath> programs = MCUCDebugUtils.getMultiProgramPath(config);
		// Only the first program is used; with none, OpenOCD gets a null program.
		IPath program = programs.isEmpty() ? null : programs.get(0);
		IProject project = getProject(config);
		// A relative program is resolved against the project location, e.g. Debug/app.elf in a
		// project at /ws/p becomes /ws/p/Debug/app.elf.
		if (program != null && !program.isAbsolute() && project != null)
			program = project.getLocation().append(program);
		String[] options = DebugPlugin.parseArguments(config.getAttribute(ATTR_OPENOCD_OTHER_OPTIONS, DEFAULT_OPENOCD_OTHER_OPTIONS));
		MCUOpenOCDCmdGenerator generator = new MCUOpenOCDCmdGenerator(config, script);
		List<String> cmdLine = new ArrayList<>();
		cmdLine.add(openocd.getPath());
		if (ILaunchManager.DEBUG_MODE.equals(mode)) {
			// The port must be read from the same attribute the debugger tab writes.
			String port = Integer.toString(config.getAttribute("org.eclipse.cdt.debug.gdbjtag.core.portNumber", DEFAULT_OPENOCD_PORT)); //$NON-NLS-1$
			cmdLine.addAll(generator.getDebugCmd(program, port, options));
		} else {
			cmdLine.addAll(generator.getRunCmd(program, options));
		}
		// OpenOCD runs with the script's folder as its working directory.
		Process process = DebugPlugin.exec(cmdLine.toArray(new String[0]), script.getParentFile());
		DebugPlugin.newProcess(launch, process, openocd.getName());
		// Run mode ends here, with OpenOCD alone doing the programming.
		if (ILaunchManager.DEBUG_MODE.equals(mode))
			super.launch(config, mode, launch, monitor);
	}

	private static CoreException error(int code, String message) {
		return new CoreException(new Status(Status.ERROR, MCUDebugPlugin.PLUGIN_ID, code, message, null));
	}
}
