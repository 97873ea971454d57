package fr.ac6.mcu.debug.stlinkclient;

import fr.ac6.mcu.debug.MCUDebugPlugin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client of the ST-Link server on this machine; its port is the system property
 * stlink.server.port (default 7184). The connection is opened on creation.
 */
public class STLinkTcpClient {

	private Socket fSocket;

	public STLinkTcpClient() {
		try {
			fSocket = new Socket();
			fSocket.connect(new InetSocketAddress("localhost", getServerPort()), 1000); //$NON-NLS-1$
		} catch (IOException e) {
			MCUDebugPlugin.debugLog("fr.ac6.mcu.debug/debug/stlink_client", "No server: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			closeClient();
		}
	}

	public static int getServerPort() {
		return Integer.getInteger("stlink.server.port", 7184); //$NON-NLS-1$
	}

	/**
	 * True while the server has accepted the connection and it is not closed.
	 */
	public boolean isConnected() {
		return fSocket != null;
	}

	public void closeClient() {
		try {
			if (fSocket != null)
				fSocket.close();
		} catch (IOException e) {
			// closing anyway
		}
		fSocket = null;
	}
}
