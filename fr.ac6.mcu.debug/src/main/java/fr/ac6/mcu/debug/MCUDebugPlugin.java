package fr.ac6.mcu.debug;

import fr.ac6.mcu.debug.launching.MCUGDBJtagDSFLaunchConfigurationDelegate;
import fr.ac6.mcu.debug.ui.MCUTabUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator.
 */
public class MCUDebugPlugin extends Plugin {

	public static final String PLUGIN_ID = "fr.ac6.mcu.debug"; //$NON-NLS-1$

	private static MCUDebugPlugin fPlugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		fPlugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		fPlugin = null;
		super.stop(context);
	}

	public static MCUDebugPlugin getDefault() {
		return fPlugin;
	}

	/**
	 * True when the configuration's project exists and its build carries an MCU.
	 */
	public static boolean isMCUProject(ILaunchConfiguration config) {
		IProject project = MCUGDBJtagDSFLaunchConfigurationDelegate.getProject(config);
		return project != null && project.isOpen() && MCUTabUtils.getMcuName(project) != null;
	}

	/**
	 * Prints a trace line when the debug option (see .options) is on.
	 */
	public static void debugLog(String option, String message) {
		if (Boolean.parseBoolean(Platform.getDebugOption(option))) {
			System.out.println(option + ": " + message); //$NON-NLS-1$
		}
	}
}
