/* Stand-in for DSF's MIConsoleStreamOutput: a console stream record (~). */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIConsoleStreamOutput extends MIStreamRecord {
	public MIConsoleStreamOutput(String string) {
		super(string);
	}
}
