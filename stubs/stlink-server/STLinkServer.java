/*
 * Stand-in for the ST-Link server, a device server that shares an ST-Link probe: it accepts the
 * plug-in's TCP connections on this machine and holds each until the client closes it. It serves
 * no probe. Port: system property stlink.server.port (default 7184).
 * Run: java -Dstlink.server.port=7184 stubs/stlink-server/STLinkServer.java
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class STLinkServer {
	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.getInteger("stlink.server.port", 7184), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("ST-Link server stand-in listening on port " + server.getLocalPort());
			while (true) {
				Socket client = server.accept();
				System.out.println("client connected: " + client.getRemoteSocketAddress());
				new Thread(() -> {
					try (Socket connection = client; InputStream in = connection.getInputStream()) {
						while (in.read() >= 0) {
							// nothing is answered
						}
					} catch (IOException e) {
						// connection lost
					}
					System.out.println("client closed: " + client.getRemoteSocketAddress());
				}).start();
			}
		}
	}
}
