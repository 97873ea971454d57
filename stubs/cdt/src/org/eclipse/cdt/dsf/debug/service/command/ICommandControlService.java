/* Stand-in for DSF's ICommandControlService: only its command control context. */
package org.eclipse.cdt.dsf.debug.service.command;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public interface ICommandControlService {
	interface ICommandControlDMContext extends IDMContext {
	}
}
