/*
 * Sends GDB's console command continue through the MI interpreter-exec console.
 */
package fr.ac6.mcu.debug.service.command.commands;

import fr.ac6.mcu.debug.service.command.output.MIGDBContinue;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIInterpreterExecConsole;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class CLIGDBContinue extends MIInterpreterExecConsole<MIGDBContinue> {
	private static final String COMMAND = "continue";

	public CLIGDBContinue(IDMContext ctx) {
		super(ctx, COMMAND);
	}

	@Override
	public MIInfo getResult(MIOutput out) {
		// The reply is parsed as an MIGDBContinue.
		return new MIGDBContinue(out);
	}


}
