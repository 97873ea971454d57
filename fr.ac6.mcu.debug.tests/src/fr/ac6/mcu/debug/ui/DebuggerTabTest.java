/*
 * Drives the debugger tab through defaults, initialize, validate and apply on real configurations,
 * and checks the ST-Link server status it shows and the reset-mode lookup. Each tab first gets its
 * control from TestProjects.withControl, so the widgets exist that initializeFrom fills and the
 * tests read. The ST-Link test points the client at a local socket through the stlink.server.port
 * property, first while it listens and then after it is closed.
 */
package fr.ac6.mcu.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.debug.TestProjects;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants.ResetMode;
import fr.ac6.mcu.debug.stlinkclient.ManagerSTLinkClient;
import fr.ac6.mcu.debug.stlinkclient.STLinkTcpClient;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.Test;

public class DebuggerTabTest implements IOPENOCDLaunchConfigurationConstants {

	@Test
	public void defaultsThenInitializeAndApplyKeepEveryAttribute() throws Exception {
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("debugger",
				TestProjects.create("debugger", "STM32L476RGTx"));
		MCUDebuggerTab tab = TestProjects.withControl(new MCUDebuggerTab());
		tab.doSetDefaults(config);
		// The defaults are expected to be connect_under_reset and the default OpenOCD command.
		assertEquals("connect_under_reset", config.getAttribute(ATTR_DEBUG_RESET_MODE, ""));
		assertEquals(defaultOpenOcdCommand, config.getAttribute(ATTR_OPENOCD_NAME, ""));
		// Each attribute below is set away from its default, so a field the tab fails to read or
		// write shows up in the map comparison at the end.
		config.setAttribute(ATTR_PROJECT_BOARD, "st_nucleo_l4");
		config.setAttribute(ATTR_DEBUG_INTERFACE, "jtag");
		config.setAttribute(ATTR_DEBUG_INTERFACE_FREQUENCY, "8000");
		config.setAttribute(ATTR_DEBUG_DEVICE, "jlink");
		config.setAttribute(ATTR_DEBUG_RESET_MODE, "soft");
		config.setAttribute(ATTR_DEBUG_LOW_POWER_MODE_ALLOWED, "false");
		config.setAttribute(ATTR_OPENOCD_SCRIPTING_MODE, "user_provided");
		// The file has to exist for the user-provided script check to pass.
		config.setAttribute(ATTR_OPENOCD_SCRIPT, "/etc/hostname");
		config.setAttribute("org.eclipse.cdt.debug.gdbjtag.core.portNumber", 3334);
		tab.initializeFrom(config);
		assertTrue(tab.isValid(config));
		// The debugger tab does not write the project name, so it is added by hand before the
		// whole attribute maps are compared.
		ILaunchConfigurationWorkingCopy copy = TestProjects.newConfiguration("copy", null);
		tab.performApply(copy);
		copy.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "debugger");
		assertEquals(config.getAttributes(), copy.getAttributes());
	}

	@Test
	public void portAndScriptFileAreChecked() throws Exception {
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("checks", null);
		MCUDebuggerTab tab = TestProjects.withControl(new MCUDebuggerTab());
		tab.doSetDefaults(config);
		// Set after the defaults, so the tab reads a user-provided script that does not exist.
		config.setAttribute(ATTR_OPENOCD_SCRIPTING_MODE, "user_provided");
		config.setAttribute(ATTR_OPENOCD_SCRIPT, "/no/such.cfg");
		tab.initializeFrom(config);
		assertFalse(tab.isValid(config));
		assertEquals(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_InvalidFile_Error_Text, tab.getErrorMessage());
		// The script is still missing, yet the port message is reported, so the port check wins
		// over the script check.
		tab.fPortText.setText("abc");
		assertFalse(tab.isValid(config));
		assertEquals(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Text_Not_Valid, tab.getErrorMessage());
	}

	@Test
	public void stLinkServerIsReachedOrMissed() throws Exception {
		ILaunchConfigurationWorkingCopy config = TestProjects.newConfiguration("stlink", null);
		MCUDebuggerTab tab = TestProjects.withControl(new MCUDebuggerTab());
		// Port 0 takes a free port on the loopback address with a backlog of one; its number goes
		// into stlink.server.port for the client to find.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("stlink.server.port", Integer.toString(server.getLocalPort()));
			// The connect completes through the backlog even though the server never calls accept.
			STLinkTcpClient client = ManagerSTLinkClient.openClient();
			assertTrue(client.isConnected());
			ManagerSTLinkClient.closeClient(client);
			assertFalse(client.isConnected());
			// While the server listens, the status label stays empty.
			tab.initializeFrom(config);
			assertEquals("", tab.fSTLinkStatusLabel.getText());
		}
		// The try-with-resources has closed the socket, so nothing listens on that port and the
		// label shows the no-server message; the property is cleared in finally.
		try {
			tab.initializeFrom(config);
			assertEquals(LaunchMessages.LaunchConfigurationDebuggerTab_STLinkClient_NoServerInstalled_Error_Msg, tab.fSTLinkStatusLabel.getText());
		} finally {
			System.clearProperty("stlink.server.port");
		}
	}

	@Test
	public void resetModesAreFoundByKey() {
		// Lookup ignores case, as HARD shows; an unknown or null key gives null, not the default.
		assertEquals(ResetMode.CONNECT_UNDER_RESET, ResetMode.getDefault());
		assertEquals(ResetMode.HARD, ResetMode.fromConfigurationAttributeKey("HARD"));
		assertNull(ResetMode.fromConfigurationAttributeKey("power_cycle"));
		assertNull(ResetMode.fromConfigurationAttributeKey(null));
	}
}
