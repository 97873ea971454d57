/* Stand-in for CDT's IBinary: a binary file of a project. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;

public interface IBinary {
	IResource getResource();
}
