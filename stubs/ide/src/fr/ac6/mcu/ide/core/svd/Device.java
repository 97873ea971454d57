/*
 * Stand-in for the IDE's SVD device, read from a CMSIS-SVD file: its peripherals with their
 * registers and fields, and the groups its peripherals name (groupName), in order.
 */
package fr.ac6.mcu.ide.core.svd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Device {
	// The components are named after the interfaces' getters, which they implement.
	private record PeriphGroup(String getName) implements IPeriphGroup {}
	private record Peripheral(String getName, String getGroupName, List<IRegisterType> getListRegisters) implements IPeripheralType {}
	private record Register(String getName, List<IFieldType> getListFields) implements IRegisterType {}
	private record Field(String getName) implements IFieldType {}

	private final List<IPeriphGroup> fPeriphGroups = new ArrayList<>();
	private final List<IPeripheralType> fPeripherals = new ArrayList<>();

	public Device(InputStream svd) throws IOException {
		Element device;
		try {
			device = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(svd).getDocumentElement();
		} catch (Exception e) {
			throw new IOException(e);
		}
		List<String> groupNames = new ArrayList<>();
		for (Element peripheral : elements(device, "peripheral")) { //$NON-NLS-1$
			List<IRegisterType> registers = new ArrayList<>();
			for (Element register : elements(peripheral, "register")) { //$NON-NLS-1$
				List<IFieldType> fields = new ArrayList<>();
				for (Element field : elements(register, "field")) //$NON-NLS-1$
					fields.add(new Field(text(field, "name"))); //$NON-NLS-1$
				registers.add(new Register(text(register, "name"), fields)); //$NON-NLS-1$
			}
			String groupName = text(peripheral, "groupName"); //$NON-NLS-1$
			fPeripherals.add(new Peripheral(text(peripheral, "name"), groupName, registers)); //$NON-NLS-1$
			if (groupName != null && !groupNames.contains(groupName)) {
				groupNames.add(groupName);
				fPeriphGroups.add(new PeriphGroup(groupName));
			}
		}
	}

	private static List<Element> elements(Element parent, String tag) {
		List<Element> elements = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			elements.add((Element) nodes.item(i));
		return elements;
	}

	/** The text of the element's own child of that tag, null when it has none. */
	private static String text(Element element, String tag) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equals(tag))
				return child.getTextContent().trim();
		}
		return null;
	}

	public List<IPeriphGroup> getListPeriphGroups() {
		return fPeriphGroups;
	}

	public List<IPeripheralType> getListPeripherals() {
		return fPeripherals;
	}
}
