/*
 * Checks the GDB console commands made by the 7.10 command factory: the MI text each sends and how
 * each reads GDB's reply. The first test feeds hand-written MI output, and each result is expected
 * OK only for the right text on the right kind of record. The second test starts a real gdb in MI
 * mode on /bin/sleep. It sends continue before and after the program starts.
 */
package fr.ac6.mcu.debug.service.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.debug.service.command.output.MIGDBContinue;
import fr.ac6.mcu.debug.service.command.output.MIGDBReset;
import fr.ac6.mcu.debug.service.command.output.MIGDBUserCommand;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.mi.service.command.commands.MIInterpreterExecConsole;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.junit.Test;

public class GDBExtendedCommandFactoryTest {

	private final GDBExtendedCommandFactory_7_10 fFactory = new GDBExtendedCommandFactory_7_10();

	/**
	 * Parses miOutput and lets the command build its typed result; the factory's commands are cast
	 * to MIInterpreterExecConsole because that is the class that builds and parses them.
	 */
	private static MIInfo result(ICommand<?> command, String miOutput) {
		return ((MIInterpreterExecConsole<?>) command).getResult(new MIOutput(miOutput));
	}

	@Test
	public void resultsAreReadFromTheirOwnRecords() {
		ICommand<MIGDBReset> reset = fFactory.createCLIGDBReset(null);
		assertEquals("-interpreter-exec console \"monitor reset halt\"", ((MIInterpreterExecConsole<?>) reset).constructCommand());
		String halted = "@\"target halted due to debug-request, current mode: Thread\\n\"\n";
		// Reset is OK only when the halt text comes as a target (@) record and the result is
		// ^done; an ^error result fails it, and so does the same text as a console (~) record.
		assertTrue(((MIGDBReset) result(reset, halted + "^done")).isResetOK());
		assertFalse(((MIGDBReset) result(reset, halted + "^error,msg=\"no target\"")).isResetOK());
		assertFalse(((MIGDBReset) result(reset, "~\"target halted due to debug-request\\n\"\n^done")).isResetOK());

		ICommand<MIGDBContinue> resume = fFactory.createCLIGDBContinue(null);
		// Continue is OK on a Continuing. line followed by ^running, but not when another console
		// line comes before it.
		assertTrue(((MIGDBContinue) result(resume, "~\"Continuing.\\n\"\n^running")).isContinueOK());
		assertFalse(((MIGDBContinue) result(resume, "~\"warning: x\\n\"\n~\"Continuing.\\n\"\n^running")).isContinueOK());

		ICommand<MIGDBUserCommand> user = fFactory.createCLIGDBUserCommand(null, "info \"r0\"");
		// Quotes inside the user's command are escaped inside the quoted MI argument.
		assertEquals("-interpreter-exec console \"info \\\"r0\\\"\"", ((MIInterpreterExecConsole<?>) user).constructCommand());
		assertTrue(((MIGDBUserCommand) result(user, "~\"r0 0x0\\n\"\n^done")).isOK());
		// A console line starting with error: makes the command fail even though GDB answers
		// ^done.
		assertFalse(((MIGDBUserCommand) result(user, "~\"error: no registers\\n\"\n^done")).isOK());
	}

	@Test
	public void continueAgainstGdb() throws Exception {
		// Needs gdb on the PATH; stderr is merged so the reader sees all output, and the process
		// is killed in finally whatever happens.
		Process gdb = new ProcessBuilder("gdb", "-q", "--interpreter=mi2", "--args", "/bin/sleep", "30").redirectErrorStream(true).start();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(gdb.getInputStream()));
				PrintWriter in = new PrintWriter(gdb.getOutputStream(), true)) {
			// Skips the banner up to the first prompt before sending anything.
			readUntil(out, "(gdb)");
			MIInterpreterExecConsole<?> resume = (MIInterpreterExecConsole<?>) fFactory.createCLIGDBContinue(null);
			in.println(resume.constructCommand());
			// The program has not started yet, so continue is expected to fail.
			assertFalse(((MIGDBContinue) resume.getResult(new MIOutput(readUntil(out, "(gdb)")))).isContinueOK());
			// starti starts the program and stops at its first instruction; both the *stopped
			// record and the prompt after it are consumed, so the next read holds only the reply
			// to continue.
			in.println("-interpreter-exec console starti");
			readUntil(out, "*stopped");
			readUntil(out, "(gdb)");
			in.println(resume.constructCommand());
			// The program is now running, and sleep 30 keeps it alive for the reply, so continue
			// is expected to succeed.
			assertTrue(((MIGDBContinue) resume.getResult(new MIOutput(readUntil(out, "(gdb)")))).isContinueOK());
		} finally {
			gdb.destroyForcibly();
		}
	}

	/** GDB's MI lines up to the first one that starts with the mark. */
	private static String readUntil(BufferedReader out, String mark) throws Exception {
		StringBuilder lines = new StringBuilder();
		// Each line is kept up to the marked one, which is read and dropped; at end of stream it
		// returns what it has, so a gdb that exits early does not hang the test.
		for (String line = out.readLine(); line != null && !line.startsWith(mark); line = out.readLine())
			lines.append(line).append('\n');
		return lines.toString();
	}
}
