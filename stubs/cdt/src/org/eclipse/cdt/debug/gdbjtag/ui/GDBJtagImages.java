/* Stand-in for CDT's GDB JTAG images: a blank image for the startup tab. */
package org.eclipse.cdt.debug.gdbjtag.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class GDBJtagImages {
	private static Image fStartupTabImage;

	public static Image getStartupTabImage() {
		if (fStartupTabImage == null)
			fStartupTabImage = new Image(Display.getCurrent(), 16, 16);
		return fStartupTabImage;
	}
}
