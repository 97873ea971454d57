/* Stand-in for DSF's MIOutput: GDB's MI lines for one command, parsed into stream records and the result class. */
package org.eclipse.cdt.dsf.mi.service.command.output;

import java.util.ArrayList;
import java.util.List;

public class MIOutput {
	private final List<MIOOBRecord> fRecords = new ArrayList<>();
	private String fResultClass;

	public MIOutput(String miText) {
		for (String line : miText.split("\\R")) { //$NON-NLS-1$
			if (line.isEmpty())
				continue;
			char kind = line.charAt(0);
			String rest = line.substring(1);
			if (kind == '^')
				fResultClass = rest.split(",", 2)[0]; //$NON-NLS-1$
			else if (kind == '~')
				fRecords.add(new MIConsoleStreamOutput(unquote(rest)));
			else if (kind == '@')
				fRecords.add(new MITargetStreamOutput(unquote(rest)));
			else if (kind == '&')
				fRecords.add(new MIStreamRecord(unquote(rest)));
		}
	}

	/** Reads a C string of MI: "Continuing.\n" gives Continuing. and a new line. */
	private static String unquote(String cString) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < cString.length() - 1; i++) {
			char c = cString.charAt(i);
			if (c == '\\') {
				c = cString.charAt(++i);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
			}
			text.append(c);
		}
		return text.toString();
	}

	public MIOOBRecord[] getMIOOBRecords() {
		return fRecords.toArray(new MIOOBRecord[0]);
	}

	String getResultClass() {
		return fResultClass;
	}
}
