/* Stand-in for DSF's ICommand: a debugger command whose result is of type V. */
package org.eclipse.cdt.dsf.debug.service.command;

public interface ICommand<V> {
}
