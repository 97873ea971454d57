/* Stand-in for the IDE's MCU database: MCUs and their cores, from mcus.properties beside this class. */
package fr.ac6.mcu.ide;

import fr.ac6.mcu.ide.core.Mcu;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class MCUIdeResources {
	private static MCUIdeResources fInstance;
	private final Properties fMcus = new Properties();

	private MCUIdeResources() {
		try (InputStream in = MCUIdeResources.class.getResourceAsStream("mcus.properties")) { //$NON-NLS-1$
			fMcus.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized MCUIdeResources getInstance() {
		if (fInstance == null)
			fInstance = new MCUIdeResources();
		return fInstance;
	}

	/** Null for a null or unknown name. */
	public Mcu getMcu(String name) {
		String cores = name == null ? null : fMcus.getProperty(name);
		return cores == null ? null : new Mcu(cores.split(",")); //$NON-NLS-1$
	}
}
