/*
 * Defines the launch configuration attribute keys, their default values and the error codes and
 * messages used by the OpenOCD debug launch. ResetMode maps a stored reset-mode attribute string
 * to an enum constant and back, and supplies the label shown for it. Several defaults are computed
 * once, when the interface is first initialised, from the debug interface and device defaults, the
 * scripting-mode enum, the CDT preferences and the external tools plugin.
 */
package fr.ac6.mcu.debug.openocd;

import fr.ac6.mcu.debug.openocd.setup.MCUDebugOpenOCDCommonSetupManager;
import fr.ac6.mcu.debug.ui.LaunchMessages;
import fr.ac6.mcu.externaltools.MCUExternalToolsPlugin;
import fr.ac6.mcu.ide.core.ITargetPart;

import java.io.File;

import org.eclipse.core.runtime.Platform;

/**
 * Launch Configuration Constants
 *
 */
public interface IOPENOCDLaunchConfigurationConstants {

	/**
	 * Each constant pairs the string stored in the launch configuration with the label the UI
	 * shows, and at most one constant should be the default.
	 */
	enum ResetMode {
		/**
		 * Only this constant uses the three-argument constructor with true, so getDefault()
		 * returns CONNECT_UNDER_RESET.
		 */
		CONNECT_UNDER_RESET("connect_under_reset", LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Reset_ConnectUnderReset_Text, true) //$NON-NLS-1$
		, HARD("hard", LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Reset_Hard_Text) //$NON-NLS-1$
		, SOFT("soft", LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Reset_Soft_Text) //$NON-NLS-1$
		;

		/**
		 * Set only by the constructor; the two-argument constructor leaves it false.
		 */
		private final boolean isDefault;
		private final String attributeKey;
		private final String decorationLabel;

		ResetMode(String attributeKey, String decorationLabel) {
			this(attributeKey, decorationLabel, false);
		}

		ResetMode(String attributeKey, String decorationLabel, boolean isDefault) {
			this.attributeKey = attributeKey;
			this.isDefault = isDefault;
			this.decorationLabel = decorationLabel;
		}

		/**
		 * Returns the first constant flagged as default, in declaration order, or null if none is
		 * flagged.
		 */
		public static ResetMode getDefault() {
			for(ResetMode mode:values()) {
				if(mode.isDefault)	return mode;
			}
			return null;
		}

		public boolean isDefault() {
			return isDefault;
		}

		/**
		 * Matching ignores case, so "HARD" and "hard" both give HARD; a null key or one that
		 * matches no constant gives null.
		 */
		public static ResetMode fromConfigurationAttributeKey(String attributeKey) {
			if(attributeKey!=null) {
				for(ResetMode resetMode:values()) {
					if(attributeKey.equalsIgnoreCase(resetMode.attributeKey))	return resetMode;
				}
				return null;
			} else return null;
		}

		public String getDecorationLabel() {
			return decorationLabel;
		}

		public String getConfigurationAttributeKey() {
			return attributeKey;
		}

		/**
		 * Returning the label rather than the constant name lets list viewers and combos that call
		 * toString() show the text meant for the user.
		 */
		@Override
		public String toString() {
			return getDecorationLabel();
		}
	}

	//Debugger Tab Related

	static final String ATTR_PROJECT_MCU = "DEBBUGER_MCU_NAME"; //$NON-NLS-1$
	/**
	 * The values stored under these two keys are read back by unrelated code, so changing a key
	 * string leaves existing launch configurations unreadable under the new key.
	 */
	static final String ATTR_PROJECT_BOARD = "DEBBUGER_BOARD_NAME"; //$NON-NLS-1$
	public static final String ATTR_OPENOCD_NAME = "fr.ac6.mcu.ide.OPENOCD_NAME"; //$NON-NLS-1$
	static final String ATTR_OPENOCD_OTHER_OPTIONS = "fr.ac6.mcu.ide.OPENOCD_OTHER_OPTIONS"; //$NON-NLS-1$

	static final String ATTR_OPENOCD_SCRIPTING_MODE = "fr.ac6.mcu.ide.OPENOCD_SCRIPT_CHOICE"; //$NON-NLS-1$

	//Launch Configuration Debugger Tab - Generator Option Management
	static final String ATTR_OPENOCD_GENERATOR_OPTION = "fr.ac6.mcu.ide.OPENOCD_GENERATOR_OPTION"; //$NON-NLS-1$

	/**
	 * Like the other boolean attributes here, the default is kept as the string form of a Boolean,
	 * "false" or "true".
	 */
	static final String ATTR_OPENOCD_SCRIPT_IS_LEGACY = "fr.ac6.mcu.ide.OPENOCD_SCRIPT_IS_LEGACY"; //$NON-NLS-1$

	static final String ATTR_OPENOCD_SCRIPT = "fr.ac6.mcu.ide.OPENOCD_SCRIPT"; //$NON-NLS-1$

	// Launch Configuration Debugger Tab - Debug Interface (Device) Management
	static final String ATTR_DEBUG_INTERFACE = "fr.ac6.mcu.ide.DBG_INTERFACE"; //$NON-NLS-1$
	// Launch Configuration Debugger Tab - Debug Device Management (OpenOCD Only)
	static final String ATTR_DEBUG_DEVICE = "fr.ac6.mcu.ide.DBG_DEVICE"; //$NON-NLS-1$
	static final String ATTR_DEBUG_INTERFACE_FREQUENCY = "fr.ac6.mcu.ide.DBG_INTERFACE_FREQUENCY"; //$NON-NLS-1$
	static final String ATTR_DEBUG_DEVICE_SHAREABLE_ALLOWED = "fr.ac6.mcu.ide.DBG_DEVICE_SHAREABLE_ALLOWED"; //$NON-NLS-1$

	/**
	 * Stores a ResetMode configuration attribute key such as "connect_under_reset", not the enum
	 * name or its label.
	 */
	static final String ATTR_DEBUG_RESET_MODE = "fr.ac6.mcu.ide.DBG_RESET_MODE"; //$NON-NLS-1$

	//Launch Configuration Debugger Tab - Debug Options (OpenOCD only)
	static final String ATTR_DEBUG_LOW_POWER_MODE_ALLOWED = "fr.ac6.mcu.ide.DBG_LOW_POWER_MODE_ALLOWED"; //$NON-NLS-1$
	static final String ATTR_DEBUG_STOP_WATCHDOG_WHEN_HALTED_ALLOWED = "fr.ac6.mcu.ide.DBG_STOP_WATCHDOG_THEN_HALTED_ALLOWED"; //$NON-NLS-1$

	//Launch Configuration Common Tab Related
	static final String ATTR_OPENOCD_LAUNCH = "fr.ac6.mcu.ide.OPENOCD_LAUNCH"; //$NON-NLS-1$

	/**
	 * A variable reference left unexpanded here; it only becomes a real path once something
	 * resolves it.
	 */
	static final String DEFAULT_OPENOCD_PATHVAR = "${openstm32_openocd_path}"; //$NON-NLS-1$
	/**
	 * The DEFAULT_GDB_PORT of MCUOpenOCDCmdGenerator, which derives the TCL and telnet ports from
	 * the offset to it.
	 */
	static final int DEFAULT_OPENOCD_PORT = 3333;

	/**
	 * An empty script means no script has been chosen yet.
	 */
	static final String DEFAULT_OPENOCD_SCRIPT = ""; //$NON-NLS-1$
	static final String DEFAULT_OPENOCD_SCRIPT_IS_LEGACY = Boolean.FALSE.toString();
	static final String DEFAULT_OPENOCD_OTHER_OPTIONS = ""; //$NON-NLS-1$
	/**
	 * These defaults call into the debug device, debug interface and scripting-mode types when
	 * this interface is initialised, so those types must be loadable at that point.
	 */
	static final String DEFAULT_OPENOCD_DEVICE = ITargetPart.DebugDevice.getDefault().getXmlKey();
	static final String DEFAULT_OPENOCD_INTERFACE = ITargetPart.DebugInterface.getDefault().getXmlKey();
	/**
	 * The default frequency is the highest frequency the default interface supports, stored as
	 * text.
	 */
	static final String DEFAULT_OPENOCD_INTERFACE_FREQUENCY = ITargetPart.DebugInterface.getDefault().getMaxSupportedFrequency().toString();
	static final String DEFAULT_OPENOCD_SCRIPTING_MODE = MCUDebugOpenOCDCommonSetupManager.OpenOCDScriptingMode.AUTOMATED_BUILD.getConfigurationAttributeKey();
	static final String DEFAULT_OPENOCD_DEVICE_SHAREABLE_ALLOWED = Boolean.FALSE.toString();
	static final String DEFAULT_OPENOCD_LOW_POWER_MODE_ALLOWED = Boolean.TRUE.toString();
	static final String DEFAULT_OPENOCD_STOP_WATCHDOG_WHEN_HALTED_ALLOWED = Boolean.TRUE.toString();

	/**
	 * The preference is read once, during interface initialisation, so later changes to the CDT
	 * GDB command preference do not change this value; the lookup falls back to an empty string.
	 */
	static final String defaultGdbCommand= Platform.getPreferencesService().getString("org.eclipse.cdt.dsf.gdb", "defaultGdbCommand", "", null); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	/**
	 * The quotes keep the path as one argument if it contains spaces; with the Windows separator
	 * the result reads "${openstm32_openocd_path}\<binary name>".
	 */
	static final String defaultOpenOcdCommand="\"" + DEFAULT_OPENOCD_PATHVAR + File.separatorChar + MCUExternalToolsPlugin.getOpenOcdBinName() + "\""; //$NON-NLS-1$//$NON-NLS-2$

	/**
	 * The codes from 200 to 205 correspond to the ERR_MSG_ strings below, apart from
	 * ERR_MSG_OPENOCD_CANNOT_EXECUTE, which has no code of its own.
	 */
	static final public int ERR_OPENOCD_NOT_FOUND = 200;
	static final public int ERR_SCRIPT_NOT_FOUND = 201;
	static final public int ERR_DBGIF_NOT_SELECTED = 202;
	static final public int ERR_UNKNOWN = 203;
	static final public int ERR_OPENOCD_NOT_RUNNING = 204;
	static final public int ERR_SCRIPT_NOT_GENERATED = 205;
	public static final String ERR_MSG_OPENOCD_NOT_FOUND = "OpenOCD Binary not found"; //$NON-NLS-1$
	public static final String ERR_MSG_OPENOCD_CANNOT_EXECUTE = "OpenOCD Binary cannot be executed"; //$NON-NLS-1$
	public static final String ERR_MSG_SCRIPT_NOT_FOUND = "OpenOCD Script not found (or not support yet): "; //$NON-NLS-1$
	public static final String ERR_MSG_SCRIPT_NOT_GENERATED = "OpenOCD Script not generated"; //$NON-NLS-1$
	public static final String ERR_MSG_DBGIF_NOT_SELECTED = "Debug Interface not selected, Please go to debug configuration and select a device and an interface under Debugger tab"; //$NON-NLS-1$
	public static final String ERR_MSG_UNKNOWN = "Unknown Error, please recreate a debug configuration"; //$NON-NLS-1$
	public static final String ERR_MSG_OPENOCD_NOT_RUNNING = "OpenOCD cannot connect to target, please go to OpenOCD error message in the console (Debug perspective)"; //$NON-NLS-1$
}
