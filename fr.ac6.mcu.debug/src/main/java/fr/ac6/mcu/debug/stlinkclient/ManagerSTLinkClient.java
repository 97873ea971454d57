/*
 * Static helpers that create and close STLinkTcpClient instances, logging each step under the
 * stlink_client debug option.
 */
package fr.ac6.mcu.debug.stlinkclient;

import fr.ac6.mcu.debug.MCUDebugPlugin;

public class ManagerSTLinkClient {
	
	/**
	 * Creates a TCP client to communicate with the STLink server
	 */	
	public static STLinkTcpClient openClient() {
		MCUDebugPlugin.debugLog("fr.ac6.mcu.debug/debug/stlink_client", "Create client");
		return new STLinkTcpClient();
	}
	
	public static void closeClient(STLinkTcpClient pClient) {
		// A null client is skipped and nothing is logged.
		if(pClient != null) {
			pClient.closeClient();
			MCUDebugPlugin.debugLog("fr.ac6.mcu.debug/debug/stlink_client", "Close client");
		}
	}
	
}
