/* Stand-in for CDT's GDB JTAG UI messages: the startup tab texts, from messages.properties. */
package org.eclipse.cdt.debug.gdbjtag.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("org.eclipse.cdt.debug.gdbjtag.ui.messages"); //$NON-NLS-1$

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
