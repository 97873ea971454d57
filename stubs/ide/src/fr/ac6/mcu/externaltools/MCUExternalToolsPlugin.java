/*
 * Stand-in for the IDE's external tools plug-in: the OpenOCD binary's name, and the resolver of
 * ${openstm32_openocd_path}, the folder of that binary: the folder the system property
 * mcu.openocd.path names, else the first folder of the PATH that holds the binary.
 */
package fr.ac6.mcu.externaltools;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

public class MCUExternalToolsPlugin implements IDynamicVariableResolver {

	public static String getOpenOcdBinName() {
		return System.getProperty("os.name").startsWith("Windows") ? "openocd.exe" : "openocd"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public String resolveValue(IDynamicVariable variable, String argument) throws CoreException {
		String folder = System.getProperty("mcu.openocd.path"); //$NON-NLS-1$
		if (folder != null)
			return folder;
		for (String pathFolder : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) { //$NON-NLS-1$ //$NON-NLS-2$
			if (new File(pathFolder, getOpenOcdBinName()).isFile())
				return pathFolder;
		}
		throw new CoreException(Status.error("OpenOCD not found: set mcu.openocd.path or put openocd on the PATH")); //$NON-NLS-1$
	}
}
