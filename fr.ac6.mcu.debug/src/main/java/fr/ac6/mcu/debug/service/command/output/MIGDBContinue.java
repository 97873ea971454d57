/*
 * Turns the output of a continue command into a pass/fail flag. The constructor runs parse at
 * once, which joins the text of every console-stream record in order, skips all other out-of-band
 * records, and sets the flag from that joined text. isContinueOK then only reads the stored flag.
 */
package fr.ac6.mcu.debug.service.command.output;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

@SuppressWarnings("restriction")
public class MIGDBContinue extends MIInfo {

	private boolean fContinueOK;
	private String fFullOutput;

	public MIGDBContinue(MIOutput record) {
		super(record);
		// Runs after super(record), which stores the output that parse reads back through
		// getMIOutput.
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

         // Success only when the joined text begins with "Continuing", so any console text printed
         // before it gives false. Empty output also gives false.
         if (fFullOutput.startsWith("Continuing")) {
        	 fContinueOK = true;
        } else {
        	fContinueOK = false;
        }

		return;

	}

	public Boolean isContinueOK() {
		return fContinueOK;
	}

}
