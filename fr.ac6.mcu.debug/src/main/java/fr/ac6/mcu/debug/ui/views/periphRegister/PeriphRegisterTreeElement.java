package fr.ac6.mcu.debug.ui.views.periphRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the peripheral register tree: the SVD element it was made from, its parent and its
 * children.
 */
public abstract class PeriphRegisterTreeElement {

	private final Object fElement;
	private final String fName;
	private PeriphRegisterTreeElement fParent;
	private final List<PeriphRegisterTreeElement> fChildren = new ArrayList<>();

	protected PeriphRegisterTreeElement(Object element, String name) {
		fElement = element;
		fName = name;
	}

	public void addChildElement(PeriphRegisterTreeElement child) {
		fChildren.add(child);
	}

	public void setParent(PeriphRegisterTreeElement parent) {
		fParent = parent;
	}

	/**
	 * The first child whose element has that name; null when none has.
	 */
	public PeriphRegisterTreeElement getChild(String name) {
		for (PeriphRegisterTreeElement child : fChildren) {
			if (child.fName != null && child.fName.equals(name))
				return child;
		}
		return null;
	}

	public Object getElement() {
		return fElement;
	}

	public PeriphRegisterTreeElement getParent() {
		return fParent;
	}

	public List<PeriphRegisterTreeElement> getChildren() {
		return fChildren;
	}
}
