/* Stand-in for DSF's MIInterpreterExecConsole: a CLI command sent to GDB through MI. */
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

public class MIInterpreterExecConsole<V extends MIInfo> implements ICommand<V> {
	private final String fCommand;

	public MIInterpreterExecConsole(IDMContext ctx, String cmd) {
		fCommand = cmd;
	}

	/** The MI text GDB receives, e.g. -interpreter-exec console "continue". */
	public String constructCommand() {
		return "-interpreter-exec console \"" + fCommand.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; //$NON-NLS-1$
	}

	public MIInfo getResult(MIOutput out) {
		return new MIInfo(out);
	}
}
