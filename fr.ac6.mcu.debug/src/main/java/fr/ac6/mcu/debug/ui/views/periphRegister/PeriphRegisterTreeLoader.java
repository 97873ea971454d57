/*
 * Builds the peripheral register tree for a device: a root with one node per peripheral group, and
 * under each group the peripherals naming it, each holding its registers and their fields. Child
 * and parent links are set in both directions at every level. All group nodes are added before any
 * peripheral is processed so that the lookup by group name can find them.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

import fr.ac6.mcu.ide.core.svd.Device;
import fr.ac6.mcu.ide.core.svd.IFieldType;
import fr.ac6.mcu.ide.core.svd.IPeriphGroup;
import fr.ac6.mcu.ide.core.svd.IPeripheralType;
import fr.ac6.mcu.ide.core.svd.IRegisterType;

public class PeriphRegisterTreeLoader {
	
	public static PeriphRegisterTreeRoot loadRegister(Device device) {
		PeriphRegisterTreeRoot root = new PeriphRegisterTreeRoot();
		
		for (IPeriphGroup periphGroup : device.getListPeriphGroups()) {
			PeriphRegisterTreePeriphGroup treePeriphGroup = new PeriphRegisterTreePeriphGroup(periphGroup);
			root.addChildElement(treePeriphGroup);
			treePeriphGroup.setParent(root);
		}
		
		for (IPeripheralType peripheral : device.getListPeripherals()) {
			PeriphRegisterTreePeriph treePeriph = new PeriphRegisterTreePeriph(peripheral);
			
			for (IRegisterType register : peripheral.getListRegisters()) {
				PeriphRegisterTreeRegister treeRegister = new PeriphRegisterTreeRegister(register);
				
				for (IFieldType field : register.getListFields()) {
					PeriphRegisterTreeField treeField = new PeriphRegisterTreeField(field);
					treeRegister.addChildElement(treeField);
					treeField.setParent(treeRegister);
				}
				
				treePeriph.addChildElement(treeRegister);
				treeRegister.setParent(treePeriph);
			}
			
			/* Try to find the corresponding periphGroup */
			PeriphRegisterTreePeriphGroup treePeriphGroup = (PeriphRegisterTreePeriphGroup) root.getChild(peripheral.getGroupName());
			
			// A peripheral whose group name matches no group node is built but left out of the
			// returned tree.
			if (treePeriphGroup != null) {
				treePeriphGroup.addChildElement(treePeriph);
				treePeriph.setParent(treePeriphGroup);
			}
		}
		
		return root;
	}

}
