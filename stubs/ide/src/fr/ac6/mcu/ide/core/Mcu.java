/* Stand-in for the IDE's Mcu: an MCU and its cores. */
package fr.ac6.mcu.ide.core;

import java.util.ArrayList;

public class Mcu {
	private final ArrayList<Core> fCores = new ArrayList<>();

	public Mcu(String[] coreNames) {
		for (int i = 0; i < coreNames.length; i++)
			fCores.add(new Core());
	}

	public ArrayList<Core> getListCores() {
		return fCores;
	}
}
