/* Stand-in for DSF's IDMContext: the context a command runs in. */
package org.eclipse.cdt.dsf.datamodel;

public interface IDMContext {
}
