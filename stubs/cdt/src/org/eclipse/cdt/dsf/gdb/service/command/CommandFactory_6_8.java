/* Stand-in for DSF-GDB's CommandFactory_6_8: the base class of the plug-in's command factory. */
package org.eclipse.cdt.dsf.gdb.service.command;

public class CommandFactory_6_8 {
}
