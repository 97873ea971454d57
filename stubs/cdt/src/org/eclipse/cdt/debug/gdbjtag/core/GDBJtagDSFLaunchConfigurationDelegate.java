/*
 * Stand-in for CDT's GDB hardware debugging launch delegate. Plain: it runs the configured GDB on
 * the program against the GDB server at localhost:<port>, with the startup tab's commands (core 0),
 * as a process of the launch; its console takes further GDB commands.
 */
package org.eclipse.cdt.debug.gdbjtag.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class GDBJtagDSFLaunchConfigurationDelegate extends LaunchConfigurationDelegate {
	private static final String STARTUP = "org.eclipse.cdt.debug.gdbjtag.core."; //$NON-NLS-1$

	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		String gdb = config.getAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", "gdb"); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> cmdLine = new ArrayList<>(Arrays.asList(DebugPlugin.parseArguments(substitute(gdb))));
		List<String> commands = new ArrayList<>();
		commands.add("target remote localhost:" + config.getAttribute(STARTUP + "portNumber", 3333)); //$NON-NLS-1$ //$NON-NLS-2$
		commands.addAll(lines(config.getAttribute(STARTUP + "initCommands", ""))); //$NON-NLS-1$ //$NON-NLS-2$
		if (config.getAttribute(STARTUP + "loadImage", true)) //$NON-NLS-1$
			commands.add("load"); //$NON-NLS-1$
		if (config.getAttribute(STARTUP + "setStopAt", true)) //$NON-NLS-1$
			commands.add("tbreak " + config.getAttribute(STARTUP + "stopAt", "main")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (config.getAttribute(STARTUP + "setResume", true)) //$NON-NLS-1$
			commands.add("continue"); //$NON-NLS-1$
		commands.addAll(lines(config.getAttribute(STARTUP + "runCommands", ""))); //$NON-NLS-1$ //$NON-NLS-2$
		for (String command : commands) {
			cmdLine.add("-ex"); //$NON-NLS-1$
			cmdLine.add(command);
		}
		IPath program = new Path(substitute(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, ""))); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
		if (!program.isAbsolute() && project.getLocation() != null)
			program = project.getLocation().append(program);
		cmdLine.add(program.toOSString());
		Process process = DebugPlugin.exec(cmdLine.toArray(new String[0]), null);
		DebugPlugin.newProcess(launch, process, cmdLine.get(0));
	}

	private static String substitute(String text) throws CoreException {
		return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(text);
	}

	private static List<String> lines(String text) {
		List<String> lines = new ArrayList<>();
		for (String line : text.split("\\R")) //$NON-NLS-1$
			if (!line.isBlank())
				lines.add(line.trim());
		return lines;
	}
}
