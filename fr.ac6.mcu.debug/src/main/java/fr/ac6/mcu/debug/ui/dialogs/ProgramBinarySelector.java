/*
 * Lets the user pick program binaries in a two-pane dialog. Selecting entries in the upper list
 * gathers the elements folded under each of them, sorts them by label and shows them in the lower
 * table, where one or several rows can be chosen. Each selection change reruns validation, which
 * needs at least one lower row and, with multiple selection and a positive limit, no more rows
 * than that limit. On OK the lower selection is stored as one nested array that
 * getSelectedBinaries unwraps. setMultipleSelection and setResetAfterProgram only take effect if
 * called before the dialog area is built, and hasToReset reports the optional checkbox state.
 */
package fr.ac6.mcu.debug.ui.dialogs;

import fr.ac6.mcu.debug.MCUDebugPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

public class ProgramBinarySelector extends TwoPaneElementSelector {
	
	
	private static final String RESET_AFTER_PROGRAM = "Reset after program";
	
	private ILabelProvider fQualifierRenderer;
	private Table fLowerList;
	/**
	 * Elements shown in the lower table, in row order, so a table row index is also an index into
	 * this array; null while the upper selection yields no elements.
	 */
	private Object[] fQualifierElements;
	/**
	 * Read when the lower table is created, so it must be set through setMultipleSelection before
	 * the dialog area is built.
	 */
	private boolean fIsMultipleSelection = false;
	
	private boolean fIsResetAfterProgram = false;
	/**
	 * Follows the checkbox state; stays false when the checkbox is never shown.
	 */
	private boolean fResetRequested = false;
	
	/**
	 * Upper bound on selected lower rows; zero or less means the limit is not checked.
	 */
	private int fNbSelectableElements = 0;

	public ProgramBinarySelector(Shell parent,
					ILabelProvider elementRenderer, ILabelProvider qualifierRenderer) {
		super(parent, elementRenderer, qualifierRenderer);
		this.fQualifierRenderer = qualifierRenderer;
	}
	
	@Override
	public Control createDialogArea(Composite parent) {
		Composite upperComp = (Composite)super.createDialogArea(parent);
		// The checkbox is added only when setResetAfterProgram(true) was called before the dialog
		// area is built.
		if(fIsResetAfterProgram) {
			createCheckbox(upperComp, RESET_AFTER_PROGRAM);
		}
		return upperComp;
	}
	
	protected Table createLowerList(Composite parent) {
		int style = SWT.BORDER | SWT.HORIZONTAL | SWT.V_SCROLL;
		style |= (this.fIsMultipleSelection ? SWT.MULTI : SWT.SINGLE);
		Table list = new Table(parent, style);
		
		// A click reruns validation, and a double-click tries to confirm the dialog at once.
		list.addListener(SWT.Selection, evt -> handleLowerSelectionChanged());
		list.addListener(SWT.MouseDoubleClick, evt -> handleDefaultSelected());
		// The renderer passed to the constructor is disposed together with the table.
		list.addDisposeListener(e -> fQualifierRenderer.dispose());
		
		GridData data = new GridData();
		// About 50 characters wide and 5 lines tall, and it grows with the dialog in both
		// directions.
		data.widthHint= convertWidthInCharsToPixels(50);
		data.heightHint= convertHeightInCharsToPixels(5);
		data.grabExcessVerticalSpace= true;
		data.grabExcessHorizontalSpace= true;
		data.horizontalAlignment= GridData.FILL;
		data.verticalAlignment= GridData.FILL;
		list.setLayoutData(data);
		list.setFont(parent.getFont());
		this.fLowerList = list;
		return list;
	}
	
	protected Button createCheckbox(Composite parent, String name) {
		Button checkReset = new Button(parent, SWT.CHECK);
		checkReset.setText(name);
		checkReset.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				fResetRequested = checkReset.getSelection();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) { }
			
		});
		return checkReset;
	}

	protected void computeResult(){
		Object[] q= this.getLowerSelectedElements();
		// The whole lower selection becomes the single result entry, e.g. two chosen rows a and b
		// give a result of [[a, b]], which doExtractBinaries unwraps; with no selection the entry
		// is null.
		Object[] results = {q};
		setResult(Arrays.asList(results));
	}

	protected Object getLowerSelectedElement(){
		return null;
	}
	
	
	@Override
	public void setMultipleSelection(boolean multipleSelection) {
		super.setMultipleSelection(multipleSelection);
		this.fIsMultipleSelection = multipleSelection;
	}
	
	/**
	 * Set option to program a reset after the program process.
	 * @param isReset
	 */
	public void setResetAfterProgram(boolean isReset) {
		this.fIsResetAfterProgram = isReset;
	}
	
	
	/**
	 * Flag to indicate if the user requested to reset the processor after the program process.
	 * @return
	 */
	public boolean hasToReset() {
		return this.fResetRequested;
	}

	protected Object[] getLowerSelectedElements() {
		int[] indices = fLowerList.getSelectionIndices();
		Object[] selectedElements = new Object[indices.length];
		// An empty selection yields null rather than an empty array, and the validation and
		// double-click code test for null.
		if (indices.length >= 1) {
			int index = 0;
            for(int selectedIndex : indices) {
                selectedElements[index] = this.fQualifierElements[selectedIndex];
                index++;
            }
			return selectedElements;
		} else
			return null;
	}
	
	private void updateLowerListWidget(Object[] elements){
		for (int i = 0, length = elements.length; i != length; ++i) {
			String text= fQualifierRenderer.getText(elements[i]);
			// A null label is shown as an empty row so that rows stay aligned with
			// fQualifierElements.
			if (text == null)
				text= ""; //$NON-NLS-1$

			TableItem item = new TableItem(fLowerList, SWT.NONE);
			item.setText(text);
			item.setImage(fQualifierRenderer.getImage(elements[i]));
		}
		if (fLowerList.getItemCount() > 0) {
			// The first lower row is selected, whichever upper entries are selected.
			fLowerList.select(0);
		}
	}
	
	/**
	 * Orders elements by label. Elements sharing a label keep their order, e.g. labels "b", "a",
	 * "b" give the second, first and third elements.
	 */
	private void sortQualifierElements() {
        Map<String, List<Object>> map = new HashMap<>();
        if (this.fQualifierElements != null && this.fQualifierElements.length > 0) {
            int length = this.fQualifierElements.length;
            String[] qualifiers = new String[length];
            for (int i = 0; i != length; i++) {
                String text = this.fQualifierRenderer.getText(this.fQualifierElements[i]);
                if (text == null) {
                    text = "";
                }
                qualifiers[i] = text;
                map.computeIfAbsent(text, key -> new ArrayList<>()).add(this.fQualifierElements[i]);
            }
            Arrays.sort(qualifiers);
            Object[] sortedElements = new Object[length];
            for (int i = 0; i != length; i++){
                // Each occurrence of a label in the sorted array takes the next unused element
                // with that label, so elements with duplicate labels keep their original order.
                sortedElements[i] = map.get(qualifiers[i]).remove(0);
            }
            this.fQualifierElements = sortedElements;
        }
    }
	
	/**
	 * Set the maximal number of elements to select.
	 * @param nbElements
	 */
	public void setNbSelectableElements(int nbElements) {
		this.fNbSelectableElements = nbElements;
	}
	
	/**
	 * Retrieve selected binaries.
	 * @return
	 */
	public List<IBinary> getSelectedBinaries() {
		return this.doExtractBinaries(this.getResult());
	}
	
	private List<IBinary> doExtractBinaries(Object[] result) {
		List<IBinary> res = new ArrayList<>();
		if (result != null && result.length > 0) {
			// Only the first entry is tested: if it is a binary, every entry is cast to IBinary;
			// if it is an array, as computeResult produces, its contents are examined instead.
			if (result[0] instanceof IBinary) {
				// array of binaries.
				Arrays.asList(result).stream().forEach((x) -> res.add((IBinary) x));
				return res;
			} else {
				Object child = result[0];
				if (child instanceof Object[]) {
					return doExtractBinaries((Object[]) child);
				}
			}
		}
		// Null, empty or unrecognised results give null, not an empty list.
		return null;
	}
	
	@Override
	protected void handleSelectionChanged() {
		this.handleUpperSelectionChanged();
	}

	private void handleUpperSelectionChanged() {
		int[] indices = this.getSelectionIndices();
		// Rows are rebuilt from scratch on each upper change, so any earlier lower selection is
		// lost.
		this.fLowerList.removeAll();
		int elementCount = 0;
		List<Object[]> elements = new ArrayList<>(indices.length * 5);
		for (int index : indices) {
			Object[] foldedElements = this.getFoldedElements(index);
			if (foldedElements != null) {
				elementCount += foldedElements.length;
				elements.add(foldedElements);
			}
		}
		// With no folded elements the array is cleared, and validation then reports that no
		// qualifier is selected.
		if (elementCount > 0) {
			fQualifierElements = new Object[elementCount];
			int destPos = 0;
			for(Object[] objects : elements) {
				System.arraycopy(objects, 0, this.fQualifierElements, destPos, objects.length);
				destPos += objects.length;
			}
			this.sortQualifierElements();
			updateLowerListWidget(this.fQualifierElements);
		} 
		else {
			this.fQualifierElements = null;
			updateLowerListWidget(new Object[0]);
		}
		this.validateCurrentSelection();
	}

	private void handleLowerSelectionChanged(){
		this.validateCurrentSelection();
	}
	
	protected void handleDefaultSelected() {
		// The dialog closes through OK only when the current selection passes validation.
		if(this.validateCurrentSelection() && this.getLowerSelectedElements() != null)
			buttonPressed(IDialogConstants.OK_ID);
	}
	
	@Override
	protected boolean validateCurrentSelection() {
		// Any earlier error is cleared first so the status reflects only the checks below.
		Status defaultStatus = new Status(IStatus.OK, MCUDebugPlugin.PLUGIN_ID, IStatus.OK, "", null);
		this.updateStatus(defaultStatus);
		Object[] lowerSelection = getLowerSelectedElements();
		if(lowerSelection == null) {
			Status status = new Status(IStatus.ERROR, MCUDebugPlugin.PLUGIN_ID, IStatus.ERROR, "No selected qualifier", null);
			this.updateStatus(status);
			return status.isOK();
		}
		// E.g. with a limit of 2, choosing three rows fails; the limit is ignored in
		// single-selection mode.
		if(this.fIsMultipleSelection && 
			this.fNbSelectableElements > 0 && lowerSelection.length > this.fNbSelectableElements) {
			Status status = new Status(IStatus.ERROR, MCUDebugPlugin.PLUGIN_ID, IStatus.ERROR, 
					"Max selected qualifiers: " + this.fNbSelectableElements, null);
			this.updateStatus(status);
			return status.isOK();
		}
		// The superclass check runs only after both local checks pass.
		return super.validateCurrentSelection();
	}
	
}
