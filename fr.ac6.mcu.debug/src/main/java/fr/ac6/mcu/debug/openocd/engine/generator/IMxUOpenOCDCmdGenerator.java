package fr.ac6.mcu.debug.openocd.engine.generator;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * Builds OpenOCD command lines (arguments after the binary) for a launch configuration.
 */
public interface IMxUOpenOCDCmdGenerator {
	List<String> getEraseCmd();
	List<String> getProgramCmd(String programPath, boolean doReset);
	List<String> getDebugCmd(IPath programPath, String openOCDPort, String[] options);
	List<String> getRunCmd(IPath programPath, String[] options);
	File getOpenOCDScriptRepository();
}
