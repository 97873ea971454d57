/* Stand-in for DSF's MIOOBRecord: an out-of-band record of GDB's MI output. */
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIOOBRecord {
}
