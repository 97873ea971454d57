package fr.ac6.mcu.debug.openocd.setup;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.ui.LaunchMessages;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * The OpenOCD that a launch configuration uses, and its scripts.
 */
public class MCUDebugOpenOCDCommonSetupManager {

	/**
	 * How the configuration's OpenOCD script is made; the key is what gets stored in the launch
	 * configuration.
	 */
	public enum OpenOCDScriptingMode {
		AUTOMATED_BUILD("automated", LaunchMessages.LaunchConfigurationOpenOCDSetupTab_AutomatedScriptingMode_RadioBtn_Text) //$NON-NLS-1$
		, END_USER_PROVIDED("user_provided", LaunchMessages.LaunchConfigurationOpenOCDSetupTab_EndUserProvidedScriptingMode_RadioBtn_Text) //$NON-NLS-1$
		;

		private final String attributeKey;
		private final String decorationLabel;

		OpenOCDScriptingMode(String attributeKey, String decorationLabel) {
			this.attributeKey = attributeKey;
			this.decorationLabel = decorationLabel;
		}

		public String getConfigurationAttributeKey() {
			return attributeKey;
		}

		public String getDecorationLabel() {
			return decorationLabel;
		}
	}

	private final ILaunchConfiguration fConfig;

	public MCUDebugOpenOCDCommonSetupManager(ILaunchConfiguration config) {
		fConfig = config;
	}

	/**
	 * The OpenOCD binary the configuration's OpenOCD command names, after variable substitution;
	 * null when the command is empty or cannot be read or substituted (the error is logged).
	 */
	public File getOpenOCDBinary() {
		try {
			String command = fConfig.getAttribute(IOPENOCDLaunchConfigurationConstants.ATTR_OPENOCD_NAME,
					IOPENOCDLaunchConfigurationConstants.defaultOpenOcdCommand);
			command = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(command);
			String[] arguments = DebugPlugin.parseArguments(command);
			return arguments.length == 0 ? null : new File(arguments[0]).getAbsoluteFile();
		} catch (CoreException e) {
			MCUDebugPlugin.getDefault().getLog().log(e.getStatus());
			return null;
		}
	}

	/**
	 * OpenOCD's own scripts, as OpenOCD installs them: <bin>/../share/openocd/scripts.
	 */
	public File getReferenceOpenOCDScriptRepository() {
		File binary = getOpenOCDBinary();
		return binary == null ? null : new File(binary.getParentFile().getParentFile(), "share/openocd/scripts"); //$NON-NLS-1$
	}

	public boolean isAutomatedScripting() throws CoreException {
		return OpenOCDScriptingMode.AUTOMATED_BUILD.getConfigurationAttributeKey().equals(fConfig.getAttribute(
				IOPENOCDLaunchConfigurationConstants.ATTR_OPENOCD_SCRIPTING_MODE,
				IOPENOCDLaunchConfigurationConstants.DEFAULT_OPENOCD_SCRIPTING_MODE));
	}
}
