/*
 * Stand-in for the IDE's ITargetPart: the debug probes (keys name OpenOCD's interface scripts) and
 * debug interfaces (highest frequency in kHz).
 */
package fr.ac6.mcu.ide.core;

public interface ITargetPart {

	enum DebugDevice {
		ST_LINK("stlink"), J_LINK("jlink"), CMSIS_DAP("cmsis-dap"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		private final String fXmlKey;

		DebugDevice(String xmlKey) {
			fXmlKey = xmlKey;
		}

		public static DebugDevice getDefault() {
			return ST_LINK;
		}

		public String getXmlKey() {
			return fXmlKey;
		}
	}

	enum DebugInterface {
		SWD("swd", 4000), JTAG("jtag", 9000); //$NON-NLS-1$ //$NON-NLS-2$

		private final String fXmlKey;
		private final Integer fMaxSupportedFrequency;

		DebugInterface(String xmlKey, int maxSupportedFrequency) {
			fXmlKey = xmlKey;
			fMaxSupportedFrequency = maxSupportedFrequency;
		}

		public static DebugInterface getDefault() {
			return SWD;
		}

		public String getXmlKey() {
			return fXmlKey;
		}

		public Integer getMaxSupportedFrequency() {
			return fMaxSupportedFrequency;
		}
	}
}
