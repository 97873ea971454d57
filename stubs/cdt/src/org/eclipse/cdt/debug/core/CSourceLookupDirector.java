/* Stand-in for CDT's C/C++ source lookup director: the source locator of the launch type, with no participants. */
package org.eclipse.cdt.debug.core;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;

public class CSourceLookupDirector extends AbstractSourceLookupDirector {
	@Override
	public void initializeParticipants() {
	}
}
