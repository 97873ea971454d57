/*
 * Builds three extra CLI commands on top of the CDT command factory, each bound to the given
 * command-control context and typed to its own parsed-output class. Reset and continue need only
 * the context; the user command also takes free command text.
 */
package fr.ac6.mcu.debug.service.command;

import fr.ac6.mcu.debug.service.command.commands.CLIGDBContinue;
import fr.ac6.mcu.debug.service.command.commands.CLIGDBReset;
import fr.ac6.mcu.debug.service.command.commands.CLIGDBUserCommand;
import fr.ac6.mcu.debug.service.command.output.MIGDBContinue;
import fr.ac6.mcu.debug.service.command.output.MIGDBReset;
import fr.ac6.mcu.debug.service.command.output.MIGDBUserCommand;

import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandControlService;
import org.eclipse.cdt.dsf.gdb.service.command.CommandFactory_6_8;

@SuppressWarnings("restriction")
public class GDBExtendedCommandFactory_7_10 extends CommandFactory_6_8 {

	public ICommand<MIGDBReset> createCLIGDBReset(ICommandControlService.ICommandControlDMContext ctx) {
		return new CLIGDBReset(ctx);
	}

	public ICommand<MIGDBContinue> createCLIGDBContinue(ICommandControlService.ICommandControlDMContext ctx) {
		return new CLIGDBContinue(ctx);
	}

	/**
	 * The cmd text is handed on unchanged, so the caller supplies the full console command line.
	 */
	public ICommand<MIGDBUserCommand> createCLIGDBUserCommand(ICommandControlService.ICommandControlDMContext ctx,
			String cmd) {
		return new CLIGDBUserCommand(ctx, cmd);
	}

}
