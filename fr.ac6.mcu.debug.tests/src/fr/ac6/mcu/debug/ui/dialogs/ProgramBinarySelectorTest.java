/*
 * Drives the program binary selector dialog without a user, through a subclass that exposes its
 * lower pane and OK button. The upper pane lists binary labels. Picking one fills the lower pane
 * with the binaries behind it, and the lower selection decides what the dialog returns. The tests
 * check the qualifier order, the limit on selections, that binaries sharing a label stay distinct,
 * and the reset-after-program check box.
 */
package fr.ac6.mcu.debug.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.debug.TestProjects;
import fr.ac6.mcu.debug.ui.MCUMainTab.BinaryLabelProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class ProgramBinarySelectorTest {

	/** Reaches the panes and buttons a user clicks. */
	private static class Selector extends ProgramBinarySelector {
		/**
		 * Kept when the dialog builds its lower list, so tests can select rows in it.
		 */
		Table fLower;

		Selector(List<IBinary> binaries, boolean qualified) {
			// Upper labels come from an unqualified provider, lower ones from a provider that
			// shows qualifiers when qualified is true.
			super(new Shell(), new BinaryLabelProvider(false), new BinaryLabelProvider(qualified));
			setElements(binaries.toArray());
			// open returns at once instead of blocking, so the test can drive the dialog.
			setBlockOnOpen(false);
		}

		@Override
		protected Table createLowerList(Composite parent) {
			fLower = super.createLowerList(parent);
			return fLower;
		}

		void selectUpper(int index) {
			// Runs the event loop for one second so pending UI events are handled before the
			// filtered list is used, then selects the row and calls the handler a click would.
			long end = System.currentTimeMillis() + 1000;
			while (System.currentTimeMillis() < end)
				Display.getCurrent().readAndDispatch();
			fFilteredList.setSelection(new int[] { index });
			handleSelectionChanged();
		}

		void selectLower(int... indices) {
			fLower.setSelection(indices);
			// Setting a selection in code sends no event in SWT, so the Selection listeners are
			// notified by hand.
			fLower.notifyListeners(SWT.Selection, new Event());
		}

		boolean canFinish() {
			return getOkButton().isEnabled();
		}

		void finish() {
			okPressed();
		}
	}

	private static List<IBinary> binaries(String... paths) throws Exception {
		// The project is named after the number of paths, so each test here uses a different
		// count; each IBinary is a lambda returning the project file at that path.
		IProject project = TestProjects.create("selector" + paths.length, null, paths);
		return Arrays.stream(paths).<IBinary>map(path -> () -> project.getFile(path)).toList();
	}

	@Test
	public void qualifiersAreSortedAndTheLimitHolds() throws Exception {
		// Two binaries share the app.elf label and one stands alone, so upper row 0 is app.elf
		// with two lower rows.
		List<IBinary> binaries = binaries("b/app.elf", "a/app.elf", "boot.elf");
		Selector dialog = new Selector(binaries, true);
		dialog.setMultipleSelection(true);
		dialog.setNbSelectableElements(1);
		dialog.open();
		dialog.selectUpper(0);
		// Lower rows are sorted by qualifier, a before b, though b was given first.
		assertEquals("/selector3/a/app.elf", dialog.fLower.getItem(0).getText());
		assertEquals("/selector3/b/app.elf", dialog.fLower.getItem(1).getText());
		dialog.selectLower(0, 1);
		// With a limit of one, two selected rows disable OK and one row enables it.
		assertFalse(dialog.canFinish());
		dialog.selectLower(1);
		assertTrue(dialog.canFinish());
		// The reset box is absent unless setResetAfterProgram is called.
		assertEquals(null, findResetBox(dialog.getShell()));
		dialog.finish();
		// Lower row 1 is b/app.elf, the first binary given, so that binary is the result.
		assertEquals(List.of(binaries.get(0)), dialog.getSelectedBinaries());
		assertFalse(dialog.hasToReset());
	}

	@Test
	public void rowsOfTheSameLabelKeepTheirOwnBinary() throws Exception {
		List<IBinary> binaries = binaries("a/app.elf", "b/app.elf");
		Selector dialog = new Selector(binaries, false);
		dialog.setMultipleSelection(true);
		dialog.open();
		dialog.selectUpper(0);
		// Without qualifiers both lower rows read app.elf, yet selecting both must still return
		// both binaries; sets are compared since order is not checked.
		dialog.selectLower(0, 1);
		dialog.finish();
		assertEquals(Set.copyOf(binaries), Set.copyOf(dialog.getSelectedBinaries()));
	}

	@Test
	public void resetAfterProgramWhenAskedFor() throws Exception {
		Selector dialog = new Selector(binaries("app.elf"), true);
		dialog.setResetAfterProgram(true);
		dialog.open();
		Button reset = findResetBox(dialog.getShell());
		reset.setSelection(true);
		// Ticking the box in code needs a Selection notification for the dialog to record it.
		reset.notifyListeners(SWT.Selection, new Event());
		assertTrue(dialog.hasToReset());
		// open did not block, so the dialog is closed by hand.
		dialog.close();
	}

	private static Button findResetBox(Composite parent) {
		// Depth-first search of the widgets for the check box, matched by its label text; null
		// when none is found.
		for (Control child : parent.getChildren()) {
			if (child instanceof Button button && "Reset after program".equals(button.getText()))
				return button;
			Button found = child instanceof Composite composite ? findResetBox(composite) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
