/* Stand-in for DSF's MITargetStreamOutput: a target stream record (@). */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MITargetStreamOutput extends MIStreamRecord {
	public MITargetStreamOutput(String string) {
		super(string);
	}
}
