/*
 * Builds OpenOCD command-line argument lists for erasing flash, programming, running and starting
 * a debug server. Each public builder starts a fresh list with the common arguments, then the
 * caller's extra options where those are accepted, then the "-c" commands for that operation. The
 * common arguments name the launch's script file with "-f" and add "-s" search directories for it,
 * and are left out entirely when the launch configuration is null or the script file is missing.
 * For debugging, the GDB port chosen for the launch also shifts the TCL and telnet ports by the
 * same amount, so several servers can run side by side.
 */
package fr.ac6.mcu.debug.openocd.engine.generator;

import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.openocd.setup.MCUDebugOpenOCDSetupManagerFactory;
import fr.ac6.mcu.debug.utils.CommandLineUtils;
import fr.ac6.mcu.ide.MCUIdePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Holds one launch configuration and script file for its whole life; every builder reads these
 * same two fields.
 */
public class MCUOpenOCDCmdGenerator implements IMxUOpenOCDCmdGenerator {
	private ILaunchConfiguration launchConfig;
	private File scriptFile;

	@SuppressWarnings("unused")
	private MCUOpenOCDCmdGenerator() {
		super();
	}

	/**
	 * Either argument may be null; the builders then still return the operation's commands, just
	 * without the script and search-path arguments.
	 */
	public MCUOpenOCDCmdGenerator(ILaunchConfiguration launchConfig, File scriptFile) {
		super();
		this.launchConfig = launchConfig;
		this.scriptFile = scriptFile;
	}

	/**
	 * Defaults to sector 0, which erases the first flash bank from its first sector to its last.
	 */
	@Override
	public List<String> getEraseCmd() {
		return getEraseCmd(0);
	}

	public List<String> getEraseCmd(int sector) {
		List<String> args = new ArrayList<>();
		args.addAll(getCommonCmd(launchConfig, scriptFile));
		args.addAll(doGetEraseCmd(sector));
		return args;
	}

	@Override
	public List<String> getProgramCmd(String programPath, boolean doReset) {
		List<String> args = new ArrayList<>();
		args.addAll(getCommonCmd(launchConfig, scriptFile));
		args.addAll(doGetProgramCmd(programPath, doReset));
		return args;
	}

	@Override
	public List<String> getDebugCmd(IPath programPath, String openOCDPort, String[] options) {
		List<String> args = new ArrayList<>();
		args.addAll(getCommonCmd(launchConfig, scriptFile));
		if (options!=null && options.length>0) {
			args.addAll(Arrays.asList(options));
		}
		args.addAll(doGetDebugCmd(openOCDPort));
		return args;
	}

	@Override
	public List<String> getRunCmd(IPath programPath, String[] options) {
		// Running means programming with verify and reset and then exiting, using the portable
		// form of the program path.
		List<String> args = new ArrayList<>();
		args.addAll(getCommonCmd(launchConfig, scriptFile));
		if (options!=null && options.length>0) {
			args.addAll(Arrays.asList(options));
		}
		args.addAll(doGetRunCmd(programPath));
		return args;
	}

	/**
	 * Keeps the same offset from the default GDB port; for example a GDB port of 3334 gives TCL
	 * port 6667 and telnet port 4445.
	 */
	private int getTclPort(int gdbPort) {
		return TCL_PORT + (gdbPort - DEFAULT_GDB_PORT);
	}
	private int getTelnetPort(int gdbPort) {
		return TELNET_PORT + (gdbPort - DEFAULT_GDB_PORT);
	}

	/**
	 * The port must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
	 */
	private List<String> doGetDebugCmd(String openOCDPort) {
		List<String> args = new ArrayList<>();

		args.add("-c"); //$NON-NLS-1$
		args.add("gdb_port " + openOCDPort); //$NON-NLS-1$
		args.add("-c"); //$NON-NLS-1$
		args.add("tcl_port " + getTclPort(Integer.parseInt(openOCDPort))); //$NON-NLS-1$
		args.add("-c"); //$NON-NLS-1$
		args.add("telnet_port " + getTelnetPort(Integer.parseInt(openOCDPort))); //$NON-NLS-1$

		return args;
	}

	private List<String> doGetRunCmd(IPath programPath) {
		return doGetProgramCmd(programPath.toPortableString(), true);
	}

	private List<String> doGetProgramCmd(String programPath, boolean doReset) {
		List<String> args = new ArrayList<>();

		args.add("-c"); //$NON-NLS-1$
		// With doReset true this yields "program <path> verify reset exit", and otherwise "program
		// <path> verify exit", so OpenOCD quits after flashing either way.
		args.add("program "  + CommandLineUtils.argPathUnderArg(programPath) + " verify " + (doReset?"reset ":"") + "exit"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

		return args;
	}

	private List<String> doGetEraseCmd() {
		return doGetEraseCmd(0);
	}

	@SuppressWarnings("nls")
	private List<String> doGetEraseCmd(int sector) {
		List<String> args = new ArrayList<>();
		args.add("-c init");
		args.add("-c reset halt");
		args.add("-c flash erase_sector 0 " + sector + " last");
		args.add("-c exit");

		return args;
	}

	private static final int DEFAULT_GDB_PORT = IOPENOCDLaunchConfigurationConstants.DEFAULT_OPENOCD_PORT;
	private static final int TCL_PORT = 6666;
	private static final int TELNET_PORT = 4444;

	private List<String> getCommonCmd(ILaunchConfiguration launchConfig, File scriptFile) {
		List<String> args = new ArrayList<>();

		// Nothing is added unless the script file exists on disk, so a script that was never
		// generated gives a command with no configuration.
		if(launchConfig!=null && scriptFile!=null && scriptFile.exists()) {
			String scriptName 				= scriptFile.getName();
			String openocdScriptsLocation	= getOpenOCDScriptRepository().getAbsolutePath();
			String stBoardScriptsLocation 	= scriptFile.getParentFile().getAbsolutePath();
			File backDoorRepository = getOpenOCDScriptGenerator(launchConfig).getBackDoorOpenOcdScriptRepository();

			// Only the bare file name is passed, so OpenOCD has to find it through the "-s"
			// directories; that is why the script's own directory is added first.
			args.add("-f"); //$NON-NLS-1$
			args.add(scriptName);

			args.add("-s"); //$NON-NLS-1$
			args.add(stBoardScriptsLocation);

			// The backdoor and additional-content directories are optional, and the bundled
			// reference script repository is always added last.
			if(backDoorRepository!=null) {
				args.add("-s"); //$NON-NLS-1$
				args.add(backDoorRepository.getAbsolutePath());
			}
			
			if(MCUIdePlugin.hasAdditional()) {
				args.add("-s"); //$NON-NLS-1$
				args.add(new File(MCUIdePlugin.getAdditionalFile(), "openocd").getAbsolutePath()); //$NON-NLS-1$
			}
			
			args.add("-s"); //$NON-NLS-1$
			args.add(openocdScriptsLocation);
		}

		return args;
	}

	@Override
	public File getOpenOCDScriptRepository() {
		return MCUDebugOpenOCDSetupManagerFactory.createOpenOCDSetupManager(launchConfig).getReferenceOpenOCDScriptRepository();
	}

	/**
	 * Creates a new generator on each call; here it is used only to look up the backdoor script
	 * repository.
	 */
	public IMxUOpenOCDScriptGenerator getOpenOCDScriptGenerator(ILaunchConfiguration config) {
		return new MCUOpenOCDScriptGenerator(config);
	}
}
