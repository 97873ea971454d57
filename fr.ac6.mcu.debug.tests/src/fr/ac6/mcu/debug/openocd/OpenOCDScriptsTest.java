/*
 * Checks the OpenOCD side of a launch: the argument lists the command generator builds for erase,
 * program, debug and run, how script files are found by name, and the scripts the script generator
 * writes. Each expected command line starts with -f and the script's file name, then -s search
 * folders in a fixed order: the script's folder, the generator's back-door repository, an openocd
 * folder under the mcu.ide.additional property, and the installed scripts folder. Generated
 * scripts are also read by a real openocd process, so openocd must be on the PATH with its scripts
 * under /usr/share/openocd/scripts.
 */
package fr.ac6.mcu.debug.openocd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.debug.TestProjects;
import fr.ac6.mcu.debug.openocd.engine.generator.IMxUOpenOCDScriptGenerator;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDCmdGenerator;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDScriptGenerator;
import fr.ac6.mcu.debug.utils.CommandLineUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

public class OpenOCDScriptsTest implements IOPENOCDLaunchConfigurationConstants {

	/**
	 * Expected as the last -s folder and as the parent of the board scripts, so it has to match
	 * the OpenOCD install on the test machine.
	 */
	private static final String OPENOCD_SCRIPTS = "/usr/share/openocd/scripts";

	/**
	 * Returns a new list of common followed by specific and leaves common unchanged, so one prefix
	 * serves every expected command.
	 */
	private static List<String> concat(List<String> common, String... specific) {
		List<String> args = new ArrayList<>(common);
		args.addAll(List.of(specific));
		return args;
	}

	@Test
	public void commandLinesStartWithTheScriptAndItsFolders() throws Exception {
		IProject project = TestProjects.create("commandLines", "STM32F407VGTx");
		File folder = project.getLocation().toFile();
		File script = new File(folder, "commandLines.cfg");
		Files.writeString(script.toPath(), "# any\n");
		File additional = Files.createTempDirectory("additional").toFile();
		// Set before any command is built and cleared in finally, so no other test sees this
		// folder.
		System.setProperty("mcu.ide.additional", additional.getPath());
		try {
			ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("commandLines", project);
			MCUOpenOCDCmdGenerator generator = new MCUOpenOCDCmdGenerator(config, script);
			List<String> common = List.of("-f", "commandLines.cfg", "-s", folder.getPath(),
					"-s", new MCUOpenOCDScriptGenerator(config).getBackDoorOpenOcdScriptRepository().getPath(),
					"-s", new File(additional, "openocd").getPath(), "-s", OPENOCD_SCRIPTS);
			// Erase passes each -c joined with its command as one item, while program and debug
			// pass -c and the command as separate items; getEraseCmd(2) puts 2 as the second
			// number of erase_sector.
			assertEquals(concat(common, "-c init", "-c reset halt", "-c flash erase_sector 0 2 last", "-c exit"), generator.getEraseCmd(2));
			// The path is wrapped in braces with its space kept; true adds reset before exit.
			assertEquals(concat(common, "-c", "program {/my app/a.elf} verify reset exit"), generator.getProgramCmd("/my app/a.elf", true));
			assertEquals(concat(common, "-c", "program {a.elf} verify exit"), generator.getProgramCmd("a.elf", false));
			// The extra argument -d2 comes right after the common prefix and before the port
			// commands; with gdb port 3334 the test expects tcl port 6667 and telnet port 4445.
			assertEquals(concat(common, "-d2", "-c", "gdb_port 3334", "-c", "tcl_port 6667", "-c", "telnet_port 4445"),
					generator.getDebugCmd(new Path("/a.elf"), "3334", new String[] { "-d2" }));
			// Run with null extra arguments gives the same line as program with reset, on the
			// path's string form.
			assertEquals(concat(common, "-c", "program {/a.elf} verify reset exit"), generator.getRunCmd(new Path("/a.elf"), null));
			// For a script file that does not exist there is no -f or -s prefix at all, and erase
			// with no argument starts at 0.
			assertEquals(List.of("-c init", "-c reset halt", "-c flash erase_sector 0 0 last", "-c exit"),
					new MCUOpenOCDCmdGenerator(config, new File(folder, "none.cfg")).getEraseCmd());
		} finally {
			System.clearProperty("mcu.ide.additional");
		}
	}

	@Test
	public void scriptsAreFoundByName() throws Exception {
		IProject project = TestProjects.create("lookup", null);
		// A local script is the project folder plus the name plus .cfg, with the space kept; an
		// empty name gives null.
		assertEquals(new File(project.getLocation().toFile(), "My Debug.cfg"), IMxUOpenOCDScriptGenerator.getLocalScriptFile(project, "My Debug"));
		assertNull(IMxUOpenOCDScriptGenerator.getLocalScriptFile(project, ""));
		File boards = new MCUOpenOCDScriptGenerator(TestProjects.newConfiguration("lookup", project)).getOpenOCDBoardScriptRepository();
		assertEquals(new File(OPENOCD_SCRIPTS, "board"), boards);
		// The lookup ignores case, so ST_NUCLEO_F4 finds st_nucleo_f4.cfg; an unknown name or a
		// null folder gives null.
		assertEquals("st_nucleo_f4.cfg", IMxUOpenOCDScriptGenerator.lookForOpenOcdScript("ST_NUCLEO_F4", boards).getName());
		assertNull(IMxUOpenOCDScriptGenerator.lookForOpenOcdScript("no_such_board", boards));
		assertNull(IMxUOpenOCDScriptGenerator.lookForOpenOcdScript("st_nucleo_f4", null));
	}

	@Test
	public void generatedScriptsAreReadByOpenOcd() throws Exception {
		IProject project = TestProjects.create("generated", "STM32F407VGTx");
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("generated", project);
		config.setAttribute(ATTR_PROJECT_MCU, "STM32F407VGTx");
		config.setAttribute(ATTR_DEBUG_DEVICE, "jlink");
		config.setAttribute(ATTR_DEBUG_INTERFACE, "jtag");
		config.setAttribute(ATTR_DEBUG_RESET_MODE, "hard");
		// With jlink over jtag the script sources the interface file and selects jtag, the target
		// file follows the STM32F4 MCU, and hard reset gives srst_only srst_nogate.
		String text = Files.readString(generate(config).toPath());
		assertTrue(text, text.contains("source [find interface/jlink.cfg]\ntransport select jtag\n"));
		assertTrue(text, text.contains("source [find target/stm32f4x.cfg]\n"));
		assertTrue(text, text.contains("reset_config srst_only srst_nogate\n"));
		// With stlink over swd the transport turns into hla_swd, and the target file changes with
		// the MCU to stm32l0.
		config.setAttribute(ATTR_PROJECT_MCU, "STM32L073RZTx");
		config.setAttribute(ATTR_DEBUG_DEVICE, "stlink");
		config.setAttribute(ATTR_DEBUG_INTERFACE, "swd");
		text = Files.readString(generate(config).toPath());
		assertTrue(text, text.contains("transport select hla_swd\n"));
		assertTrue(text, text.contains("source [find target/stm32l0.cfg]\n"));
		// Once a board is set, the script sources that board's file under its lower-case name.
		config.setAttribute(ATTR_PROJECT_BOARD, "ST_NUCLEO_WL55JC");
		text = Files.readString(generate(config).toPath());
		assertTrue(text, text.contains("source [find board/st_nucleo_wl55jc.cfg]\n"));
	}

	/** Generates the script and has OpenOCD read it, as the launch does, up to opening the probe. */
	private static File generate(ILaunchConfigurationWorkingCopy config) throws Exception {
		MCUOpenOCDScriptGenerator generator = new MCUOpenOCDScriptGenerator(config);
		File script = generator.generate();
		// openocd is looked up on the PATH.
		List<String> command = new ArrayList<>(List.of("openocd"));
		command.addAll(new MCUOpenOCDCmdGenerator(config, script).getEraseCmd());
		// The last four items are the erase commands from init to exit; removing them leaves only
		// -f and -s. Adding shutdown then has OpenOCD read the script and stop without erasing.
		command.subList(command.size() - 4, command.size()).clear();
		command.addAll(List.of("-c", "shutdown"));
		// stderr is merged into stdout, and the output is read to the end before waitFor, so a
		// full pipe cannot block the process.
		Process openocd = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(openocd.getInputStream().readAllBytes());
		// A non-zero exit fails the test with OpenOCD's whole output as the message.
		assertEquals(output, 0, openocd.waitFor());
		return script;
	}

	@Test
	public void pathsStayWholeInsideTclArguments() {
		// A Windows path with a space comes back in braces, with its backslashes and space
		// unchanged.
		assertEquals("{C:\\my dir\\app.elf}", CommandLineUtils.argPathUnderArg("C:\\my dir\\app.elf"));
	}
}
