/*
 * Turns the reply to a reset command into a success flag. Target stream records are joined into
 * one string, which is then searched for the message printed when the target halts. That message
 * sets the flag; its absence leaves it false.
 */
package fr.ac6.mcu.debug.service.command.output;

import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MITargetStreamOutput;

@SuppressWarnings("restriction")
public class MIGDBReset extends MIInfo {

	private boolean fResetOK;
	private String fFullOutput;

	public MIGDBReset(MIOutput record) {
		super(record);
		parse();
	}

	@Override
	protected void parse() {
		// A reply that is not done is not parsed, so fResetOK keeps its default false.
		if (isDone()) {
			MIOutput out = getMIOutput();
			MIOOBRecord records[] = out.getMIOOBRecords();
			StringBuilder builder = new StringBuilder();

            // Only target stream records are collected; console stream output is ignored here.
            for (MIOOBRecord rec : records) {
                if (rec instanceof MITargetStreamOutput) {
                    MIStreamRecord o = (MIStreamRecord) rec;
                    builder.append(o.getString());
                }

            }

			fFullOutput = builder.toString();

            // The match is a substring test on the joined text, so the message can span several
            // records.
            if (fFullOutput.contains("target halted due to debug-request")) {
            	fResetOK = true;
            } else {
            	fResetOK = false;
            }

			return;
		}

	}

	public Boolean isResetOK() {
		return fResetOK;
	}

}
