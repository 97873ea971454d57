/*
 * Wraps the reply to a free-form console command. It joins every console stream record and marks
 * the command failed when the joined text contains "error".
 */
package fr.ac6.mcu.debug.service.command.output;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class MIGDBUserCommand extends MIInfo {

	private boolean fIsOK;
	private String fFullOutput;

	public MIGDBUserCommand(MIOutput record) {
		super(record);
		parse();
	}

	@Override
	protected void parse() {

		MIOutput out = getMIOutput();
		MIOOBRecord records[] = out.getMIOOBRecords();
		StringBuilder builder = new StringBuilder();

		for (MIOOBRecord rec : records) {
			if (rec instanceof MIConsoleStreamOutput) {
				MIConsoleStreamOutput o = (MIConsoleStreamOutput) rec;
				builder.append(o.getString());
			}

		}

		fFullOutput = builder.toString();

		// The test is case-sensitive, so text holding only "Error" still counts as OK.
		if (fFullOutput.contains("error")) {
			fIsOK = false;
		} else {
			fIsOK = true;
		}

	}

	public Boolean isOK() {
		return fIsOK;
	}

}
