/* Stand-in for the IDE's Core: one core of an MCU. */
package fr.ac6.mcu.ide.core;

public class Core {
}
