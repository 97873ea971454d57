/*
 * Exposes the text fields and buttons of a startup panel as SWT widgets so callers can read or
 * drive the controls directly, and declares loading the panel from a launch configuration,
 * validating against one, and receiving an integer index.
 */
package fr.ac6.mcu.debug.ui;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public interface IMxUStartupCoreTab {

	void initializeFrom(ILaunchConfiguration configuration);
	boolean isValid(ILaunchConfiguration config);
		
	Composite getComposite();

	Text getInitCommands();
	Text getImageFileName();
	Text getImageOffset();
	Text getSymbolsFileName();
	Text getSymbolsOffset();
	Text getPcRegister();
	Text getStopAt();
	Text getRunCommands();

	Button getSetStopAt();
	Button getLoadImage();
	Button getUseProjectBinaryForSymbols();
	Button getUseProjectBinaryForImage();
	Button getUseFileForImage();
	Button getLoadSymbols();
	Button getUseFileForSymbols();
	Button getSetPcRegister();
	Button getSetResume();

	void setIndex(int index);

}
