package fr.ac6.mcu.debug.service.command.commands;

import fr.ac6.mcu.debug.service.command.output.MIGDBUserCommand;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIInterpreterExecConsole;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class CLIGDBUserCommand extends MIInterpreterExecConsole<MIGDBUserCommand> {
	private static final String COMMAND = "";

	public CLIGDBUserCommand(IDMContext ctx, String cmd) {
		// The command text is sent as given, with no prefix or quoting. A null cmd becomes the
		// literal text "null" through the string concatenation.
		super(ctx, COMMAND + cmd);

	}

	@Override
	public MIInfo getResult(MIOutput out) {

		return new MIGDBUserCommand(out);
	}
}
