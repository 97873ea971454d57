package fr.ac6.mcu.debug.openocd.engine.generator;

import fr.ac6.mcu.debug.launching.MCUGDBJtagDSFLaunchConfigurationDelegate;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface IMxUOpenOCDScriptGenerator {
	/**
	 * Generate OpenOCD script configuration file
	 */
	public File generate();

	/**
	 * File contains OpenOCD script used to program MCU or MPU related to board used in a project
	 * */
	public File getOpenOCDBoardScriptRepository();

	/**
	 * This function return a repository that contains something used when OpenOCD repository does not
	 * have required service.
	 * If OpenOCD repository does not have a Board Script then backdoor repository used it when found
	 *
	 * @return File, Backdoor repository
	 */
	public File getBackDoorOpenOcdScriptRepository();

	/**
	 * Return script file stored in a project
	 *
	 * @param launchConfig - Launch configuration where we get associated project from
	 * @return File stored in configuration's related project
	 */
	static public File getLocalScriptFile(ILaunchConfiguration launchConfig) {
		// Null when the project cannot be resolved or no longer exists; the launch name becomes
		// the script file name.
		IProject project = MCUGDBJtagDSFLaunchConfigurationDelegate.getProject(launchConfig);
		if(project!=null && project.exists())	return getLocalScriptFile(project, launchConfig.getName());
		return null;
	}

	/**
	 * Return file path for configuration file's path parametrized by configName
	 *
	 * @param project - Project storing script file
	 * @param configName - The script file name (configuration name for eclipse to be exact)
	 * @return File pointing to a file storing OpenOCD script built based on project content and debug configuration
	 */
	static public File getLocalScriptFile(IProject project, String configName) {
		// Null for a null or missing project or an empty name. Example: project at /ws/blink and
		// config "Blink Debug" give /ws/blink/Blink Debug.cfg.
		if(project!=null && project.exists() && configName!=null && !configName.isEmpty()) {
			return new File(project.getLocation().toFile(), configName + ".cfg"); //$NON-NLS-1$
		}
		else	return null;
	}

	/**
	 * Search for a open ocd script used to program a board targeted by debug configuration
	 * File name set to search must be a contatenation of boardName and ".cfg"
	 * Search rules:
	 * 	- Search is done only on the direct content of the repository, no recursive search
	 * 	- WARN: Search is case-insensitive
	 *
	 * @param boardName : File name for configuration (without file type extension like cfg or tcl)
	 * @param scriptRepository : The repository where the configuration should be
	 *
	 * @return file, real match or not for board script that used to setup a board for programming or debugging sessions
	 */
	static public File lookForOpenOcdScript(String boardName/*without extension*/, File scriptRepository) {
		// Null when the repository is null or absent, or nothing matches; only the top level is
		// listed.
		if(scriptRepository!=null && scriptRepository.exists()) {
			File[] files = scriptRepository.listFiles();
			for(File scriptFile:files) {
				// "nucleo" matches "NUCLEO.CFG"; if two files differ only in case, the one
				// returned depends on listFiles order.
				if(scriptFile.getName().equalsIgnoreCase(boardName/* Board name without extension */+".cfg")) { //$NON-NLS-1$
					return scriptFile;
				}
			}
			return null;
		} else return null;
	}
}
