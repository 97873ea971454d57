/*
 * Checks the MCU launch tab group as a whole. It checks that every launch message has text and
 * that a new configuration gets each tab's defaults from the project. It checks that apply changes
 * nothing for a project without an MCU option but writes the tabs and a script for one with it.
 * Deleting a configuration removes only its generated script once createTabs has run, and after
 * dispose the debugger tab's removal handler is no longer called.
 */
package fr.ac6.mcu.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.debug.TestProjects;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDScriptGenerator;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.junit.Test;

public class TabGroupTest {

	@Test
	public void everyMessageHasItsText() throws Exception {
		// Each public field of LaunchMessages is read as a String; an empty text or the NLS
		// missing marker fails the test with the field's name.
		for (Field field : LaunchMessages.class.getFields()) {
			String text = (String) field.get(null);
			assertFalse(field.getName(), text.isEmpty() || text.startsWith("NLS missing message"));
		}
	}

	@Test
	public void newConfigurationGetsEveryTabsDefaults() throws Exception {
		// The program sits in a Debug folder, and the default is expected to be its
		// project-relative path.
		IProject project = TestProjects.create("defaults", "STM32F407VGTx", "Debug/app.elf");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("defaults", null);
		// The configuration has no project, so setDefaults takes it from its first argument.
		new MCUGDBJtagLaunchConfigurationTabGroup().setDefaults(project, config);
		assertEquals("defaults", config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""));
		assertEquals("Debug/app.elf", config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, ""));
		assertEquals("main", config.getAttribute("org.eclipse.cdt.debug.gdbjtag.core.stopAt", ""));
		assertEquals("gdb", config.getAttribute("org.eclipse.cdt.dsf.gdb.DEBUG_NAME", ""));
		// The MCU is copied from the project's build option.
		assertEquals("STM32F407VGTx", config.getAttribute(IOPENOCDLaunchConfigurationConstants.ATTR_PROJECT_MCU, ""));
	}

	@Test
	public void applyLeavesConfigurationsOfOtherProjectsUntouched() throws Exception {
		IProject project = TestProjects.create("plain", null, "app.elf");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("plain", project);
		MCUGDBJtagLaunchConfigurationTabGroup group = new MCUGDBJtagLaunchConfigurationTabGroup();
		// The tabs are created but get no controls and are never initialized.
		group.createTabs(null, ILaunchManager.DEBUG_MODE);
		// Snapshot taken before apply, compared after it.
		Map<String, Object> before = new HashMap<>(config.getAttributes());
		group.performApply(config);
		assertEquals(before, config.getAttributes());
	}

	@Test
	public void applyOnAnMcuProjectWritesTheTabsAndTheScript() throws Exception {
		IProject project = TestProjects.create("applied", "STM32F407VGTx", "app.elf");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("applied", null);
		MCUGDBJtagLaunchConfigurationTabGroup group = new MCUGDBJtagLaunchConfigurationTabGroup();
		group.setDefaults(project, config);
		group.createTabs(null, ILaunchManager.DEBUG_MODE);
		// Each tab needs its control before initializeFrom.
		for (ILaunchConfigurationTab tab : group.getTabs()) {
			TestProjects.withControl(tab).initializeFrom(config);
		}
		((MCUStartupTab) group.getTabs()[2]).fmapCoreTab.get("app.elf").getStopAt().setText("reset_handler");
		// Apply is expected to write the stop-at edited in the startup tab, the third tab, and a
		// script named after the configuration in the project folder.
		group.performApply(config);
		assertEquals("reset_handler", config.getAttribute("org.eclipse.cdt.debug.gdbjtag.core.stopAt", ""));
		assertTrue(new File(project.getLocation().toFile(), "applied.cfg").isFile());
	}

	@Test
	public void removingAConfigurationDeletesItsGeneratedScript() throws Exception {
		IProject project = TestProjects.create("removal", "STM32F407VGTx", "app.elf");
		// Another project holds a script of the same name that was not generated, to check that
		// only this configuration's script goes.
		File otherScript = new File(TestProjects.create("other", null).getLocation().toFile(), "removal.cfg");
		Files.writeString(otherScript.toPath(), "# not generated\n");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("removal", null);
		MCUGDBJtagLaunchConfigurationTabGroup group = new MCUGDBJtagLaunchConfigurationTabGroup();
		group.setDefaults(project, config);
		// Saved so it can be deleted; the script is generated from the saved copy.
		ILaunchConfiguration saved = config.doSave();
		File script = new MCUOpenOCDScriptGenerator(saved).generate();
		assertTrue(script.isFile());
		// createTabs must run before the delete for the group to hear of it.
		group.createTabs(null, ILaunchManager.DEBUG_MODE);
		saved.delete();
		assertFalse(script.exists());
		assertTrue(otherScript.exists());
	}

	@Test
	public void aDisposedGroupNoLongerHearsOfRemovals() throws Exception {
		// Counts calls to the removal handler of the debugger tab the group makes; it is an array
		// so the anonymous class can change it.
		int[] removals = { 0 };
		MCUGDBJtagLaunchConfigurationTabGroup group = new MCUGDBJtagLaunchConfigurationTabGroup() {
			@Override
			public IMxUDebuggerTab getDebuggerTab() {
				return new MCUDebuggerTab() {
					@Override
					public void doOnLaunchConfigurationRemoval(ILaunchConfiguration config) {
						removals[0]++;
					}
				};
			}
		};
		group.createTabs(null, ILaunchManager.DEBUG_MODE);
		// After dispose, deleting a saved configuration must not reach the handler.
		group.dispose();
		TestProjects.newConfiguration("disposed", null).doSave().delete();
		assertEquals(0, removals[0]);
	}
}
