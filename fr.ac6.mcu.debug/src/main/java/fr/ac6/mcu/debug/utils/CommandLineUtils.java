package fr.ac6.mcu.debug.utils;

public class CommandLineUtils {

	/**
	 * Writes a path inside an OpenOCD "-c" argument so that OpenOCD's Tcl reads it as one word:
	 * braces keep spaces and backslashes as they are, e.g. {C:\my dir\app.elf}.
	 */
	public static String argPathUnderArg(String path) {
		return "{" + path + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
