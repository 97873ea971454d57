/* Stand-in for the IDE's core plug-in: its folder of additional files, named by the system property mcu.ide.additional. */
package fr.ac6.mcu.ide;

import java.io.File;

public class MCUIdePlugin {

	public static boolean hasAdditional() {
		File additional = getAdditionalFile();
		return additional != null && additional.isDirectory();
	}

	public static File getAdditionalFile() {
		String folder = System.getProperty("mcu.ide.additional"); //$NON-NLS-1$
		return folder == null ? null : new File(folder);
	}
}
