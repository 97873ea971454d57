/*
 * Issues the GDB console command "monitor reset halt" for a debug context and wraps the reply in
 * MIGDBReset, so the caller reads isResetOK() on the result to learn whether the target halted.
 */
package fr.ac6.mcu.debug.service.command.commands;

import fr.ac6.mcu.debug.service.command.output.MIGDBReset;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIInterpreterExecConsole;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class CLIGDBReset extends MIInterpreterExecConsole<MIGDBReset> {
	/**
	 * The monitor prefix makes GDB pass the rest to the remote target.
	 */
	private static final String COMMAND = "monitor reset halt";

	public CLIGDBReset(IDMContext ctx) {
		super(ctx, COMMAND);
	}

	@Override
	public MIInfo getResult(MIOutput out) {

		return new MIGDBReset(out);
	}
}
