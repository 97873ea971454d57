/*
 * Creates the OpenOCD setup manager for a launch configuration; each call builds a new one.
 */
package fr.ac6.mcu.debug.openocd.setup;

import org.eclipse.debug.core.ILaunchConfiguration;

public class MCUDebugOpenOCDSetupManagerFactory {

	public static MCUDebugOpenOCDCommonSetupManager createOpenOCDSetupManager(ILaunchConfiguration config) {
		return new MCUDebugOpenOCDCommonSetupManager(config);
	}
}
