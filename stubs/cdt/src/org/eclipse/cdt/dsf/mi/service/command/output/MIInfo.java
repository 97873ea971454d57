/* Stand-in for DSF's MIInfo: the result of an MI command, read from its output. */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIInfo {
	private final MIOutput fMIOutput;

	public MIInfo(MIOutput record) {
		fMIOutput = record;
	}

	public MIOutput getMIOutput() {
		return fMIOutput;
	}

	public boolean isDone() {
		return "done".equals(fMIOutput.getResultClass()); //$NON-NLS-1$
	}

	protected void parse() {
	}
}
