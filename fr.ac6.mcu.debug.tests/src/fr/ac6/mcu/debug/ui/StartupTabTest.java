/*
 * Checks the startup tab, which keeps one core sub-tab per program, and the helpers that read the
 * program list and count cores. Per-program attributes follow the main tab's keys: the plain key
 * for the first program, _1 for the second. The sub-tabs live in the static map fmapCoreTab, keyed
 * by program name, so they are shared across startup tabs.
 */
package fr.ac6.mcu.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.ac6.mcu.debug.TestProjects;
import fr.ac6.mcu.debug.utils.MCUCDebugUtils;

import java.util.List;
import java.util.Set;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.gdbjtag.ui.Messages;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

public class StartupTabTest {

	private static final String PROGRAM = ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME;
	private static final String STOP_AT = "org.eclipse.cdt.debug.gdbjtag.core.stopAt";

	@Test
	public void eachCoreHasItsSubTabDefaultsAndKeys() throws Exception {
		IProject project = TestProjects.create("dualCore", "STM32H745ZITx", "cm7.elf", "cm4.elf");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("dualCore", project);
		config.setAttribute(PROGRAM, "cm7.elf");
		config.setAttribute(PROGRAM + "_1", "cm4.elf");
		MCUStartupTab tab = TestProjects.withControl(new MCUStartupTab());
		// Defaults give the second program a stop-at of main under the _1 key.
		tab.doSetDefaults(config);
		assertEquals("main", config.getAttribute(STOP_AT + "_1", ""));
		tab.initializeFrom(config);
		// initializeFrom fills the map with one sub-tab per program named in the configuration.
		assertEquals(Set.of("cm7.elf", "cm4.elf"), MCUStartupTab.fmapCoreTab.keySet());
		// Only the cm4 sub-tab is edited; apply writes it under _1 and leaves cm7 at main under
		// the plain key.
		MCUStartupTab.fmapCoreTab.get("cm4.elf").getStopAt().setText("cm4_main");
		tab.performApply(config);
		assertEquals("main", config.getAttribute(STOP_AT, ""));
		assertEquals("cm4_main", config.getAttribute(STOP_AT + "_1", ""));
	}

	@Test
	public void imageFromAFileNeedsItsName() throws Exception {
		// Taking the image from a file with no file name set must fail with the gdbjtag message.
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("image", TestProjects.create("image", "STM32F407VGTx"));
		config.setAttribute(PROGRAM, "app.elf");
		config.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForImage", false);
		config.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.useFileForImage", true);
		MCUStartupTab tab = TestProjects.withControl(new MCUStartupTab());
		tab.initializeFrom(config);
		assertFalse(tab.isValid(config));
		assertEquals(Messages.getString("GDBJtagStartupTab.imageFileName_not_specified"), tab.getErrorMessage());
	}

	@Test
	public void programsAndCoresOfAConfiguration() throws Exception {
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("programs", null);
		// Programs sit under the plain key, _1 and _3, with _2 missing.
		config.setAttribute(PROGRAM, "${workspace_loc}/a.elf");
		config.setAttribute(PROGRAM + "_1", "b.elf");
		config.setAttribute(PROGRAM + "_3", "d.elf");
		String workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		// The list stops at the first gap, so d.elf under _3 is left out; getMultiProgramName
		// expands ${workspace_loc}, while getBinaries keeps the text as written.
		assertEquals(List.of(workspace + "/a.elf", "b.elf"), MCUCDebugUtils.getMultiProgramName(config));
		assertEquals(List.of("${workspace_loc}/a.elf", "b.elf"), MCUTabUtils.getBinaries(config));
		// An unknown project counts one core, and the STM32WL55JCIx project counts two.
		assertEquals(1, MCUTabUtils.getNbCores("nowhere"));
		assertEquals(2, MCUTabUtils.getNbCores(TestProjects.create("wl55", "STM32WL55JCIx").getName()));
	}
}
