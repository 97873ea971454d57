/* Stand-in for CDT's CDebugUtils: the base class of the plug-in's debug utilities. */
package org.eclipse.cdt.debug.core;

public class CDebugUtils {
}
