/* Stand-in for DSF's MIStreamRecord: a stream record of GDB's MI output; as such, a log record (&). */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIStreamRecord extends MIOOBRecord {
	private final String fString;

	public MIStreamRecord(String string) {
		fString = string;
	}

	public String getString() {
		return fString;
	}
}
