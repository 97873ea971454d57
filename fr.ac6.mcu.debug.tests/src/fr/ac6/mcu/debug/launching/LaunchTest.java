/*
 * Launches an MCU configuration on a new project and checks what the launch does with the OpenOCD
 * path it is given. One test sets that path to echo, so the started process prints its own
 * arguments. Those are compared with the run command line the generator builds from the same
 * configuration. The other test sets a path that does not exist and expects a CoreException with
 * the not-found code and message.
 */
package fr.ac6.mcu.debug.launching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.ac6.mcu.debug.TestProjects;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDCmdGenerator;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.junit.Test;

public class LaunchTest implements IOPENOCDLaunchConfigurationConstants {

	/**
	 * Makes a project named name holding app.elf, and writes board.cfg into its folder as the
	 * user-provided OpenOCD script. The configuration shares the project's name, so each caller
	 * needs a name not yet used in the workspace.
	 */
	private static ILaunchConfigurationWorkingCopy configuration(String name, String openocd) throws Exception {
		IProject project = TestProjects.create(name, "STM32F407VGTx", "app.elf");
		File script = new File(project.getLocation().toFile(), "board.cfg");
		Files.writeString(script.toPath(), "source [find board/st_nucleo_f4.cfg]\n");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration(name, project);
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "app.elf");
		config.setAttribute(ATTR_OPENOCD_NAME, openocd);
		config.setAttribute(ATTR_OPENOCD_SCRIPTING_MODE, "user_provided");
		config.setAttribute(ATTR_OPENOCD_SCRIPT, script.getPath());
		return config;
	}

	@Test
	public void runStartsOpenOcdWithTheRunCommandLine() throws Exception {
		ILaunchConfigurationWorkingCopy config = configuration("run", "/usr/bin/echo");
		ILaunch launch = config.launch(ILaunchManager.RUN_MODE, null);
		IProcess openocd = launch.getProcesses()[0];
		// The process runs on its own, so this polls every 50 ms for up to 10 seconds until echo's
		// output reaches the stream monitor; on timeout the assertion below sees empty output and
		// fails.
		long end = System.currentTimeMillis() + 10000;
		while (openocd.getStreamsProxy().getOutputStreamMonitor().getContents().isEmpty() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		File script = new File(config.getAttribute(ATTR_OPENOCD_SCRIPT, ""));
		IPath program = ResourcesPlugin.getWorkspace().getRoot().getProject("run").getLocation().append("app.elf");
		// echo prints its arguments joined by single spaces, so the expected text is the
		// generator's run arguments joined the same way; trim drops echo's trailing newline.
		String expected = String.join(" ", new MCUOpenOCDCmdGenerator(config, script).getRunCmd(program, new String[0]));
		assertEquals(expected, openocd.getStreamsProxy().getOutputStreamMonitor().getContents().trim());
	}

	@Test
	public void aMissingOpenOcdFailsTheLaunch() throws Exception {
		try {
			configuration("missing", "/no/such/openocd").launch(ILaunchManager.RUN_MODE, null);
			fail();
		} catch (CoreException e) {
			// Both the status code and the status message must be the not-found ones.
			assertEquals(ERR_OPENOCD_NOT_FOUND, e.getStatus().getCode());
			assertEquals(ERR_MSG_OPENOCD_NOT_FOUND, e.getStatus().getMessage());
		}
	}
}
