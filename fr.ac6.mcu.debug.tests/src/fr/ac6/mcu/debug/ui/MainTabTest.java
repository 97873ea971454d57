/*
 * Drives the main tab through initialize, validate and apply for a two-program configuration, and
 * through each error message it can give. Programs after the first are kept under the program-name
 * key with a _1, _2 suffix. Apply rewrites that whole set, so a stale entry on the target goes
 * away. Error messages come from isValid, which the test checks one fault at a time.
 */
package fr.ac6.mcu.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.debug.TestProjects;

import java.util.List;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

public class MainTabTest {

	/**
	 * Keys of the second and third program; the first uses the plain program-name key.
	 */
	private static final String PROGRAM_1 = ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME + "_1";
	private static final String PROGRAM_2 = ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME + "_2";

	@Test
	public void initializeAndApplyKeepTwoPrograms() throws Exception {
		IProject project = TestProjects.create("twoPrograms", "STM32H745ZITx", "cm7.elf", "cm4.elf");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("twoPrograms", project);
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "cm7.elf");
		config.setAttribute(PROGRAM_1, "cm4.elf");
		MCUMainTab tab = TestProjects.withControl(new MCUMainTab());
		tab.initializeFrom(config);
		assertTrue(tab.isValid(config));
		ILaunchConfigurationWorkingCopy copy = TestProjects.newConfiguration("copy", null);
		// A stale third program on the copy, to see whether apply removes it.
		copy.setAttribute(PROGRAM_2, "old.elf");
		tab.performApply(copy);
		// getBinaries lists programs in key order, the plain key first, then _1.
		assertEquals(List.of("cm7.elf", "cm4.elf"), MCUTabUtils.getBinaries(copy));
		assertEquals("twoPrograms", copy.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""));
		assertFalse(copy.hasAttribute(PROGRAM_2));
	}

	@Test
	public void checksGiveTheirTexts() throws Exception {
		// The project has no MCU option and one program, and the configuration names no program.
		IProject project = TestProjects.create("checked", null, "app.elf");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("checked", project);
		MCUMainTab tab = TestProjects.withControl(new MCUMainTab());
		tab.initializeFrom(config);
		assertInvalid(tab, config, LaunchMessages.MCUMainTab_Program_not_specified);
		tab.fProgText.setText("missing.elf");
		assertInvalid(tab, config, LaunchMessages.MCUMainTab_Program_does_not_exist);
		// Two lines naming the same file count as one program used twice.
		tab.fProgText.setText("app.elf\napp.elf");
		assertInvalid(tab, config, LaunchMessages.MCUMainTab_Program_already_used);
		// The program text still names app.elf twice, so the project checks are expected to run
		// before the program checks.
		tab.fProjText.setText("");
		assertInvalid(tab, config, LaunchMessages.MCUMainTab_Project_not_specified);
		tab.fProjText.setText("nowhere");
		assertInvalid(tab, config, LaunchMessages.MCUMainTab_Project_does_not_exist);
		// Closing the project and naming it again brings the must-be-opened check.
		project.close(null);
		tab.fProjText.setText("checked");
		assertInvalid(tab, config, LaunchMessages.MCUMainTab_Project_must_be_opened);
	}

	private static void assertInvalid(MCUMainTab tab, ILaunchConfigurationWorkingCopy config, String message) {
		assertFalse(tab.isValid(config));
		assertEquals(message, tab.getErrorMessage());
	}
}
