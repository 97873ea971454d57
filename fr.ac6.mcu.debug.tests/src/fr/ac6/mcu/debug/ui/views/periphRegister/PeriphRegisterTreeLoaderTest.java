/*
 * Checks that the register tree loaded from a small SVD device puts each peripheral under its
 * groupName, with registers and then fields below each peripheral, and that every node's parent
 * points back one level.
 */
package fr.ac6.mcu.debug.ui.views.periphRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import fr.ac6.mcu.ide.core.svd.Device;
import fr.ac6.mcu.ide.core.svd.IRegisterType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PeriphRegisterTreeLoaderTest {

	/**
	 * Three peripherals: GPIOA in group GPIO with registers MODER (two fields) and IDR (one
	 * field), USART1 in group USART, and DBGMCU with no groupName and a register without fields.
	 */
	private static final String SVD = """
			<device><name>STM32F407</name><peripherals>
			<peripheral><name>GPIOA</name><groupName>GPIO</groupName><registers>
			  <register><name>MODER</name><fields><field><name>MODER0</name></field><field><name>MODER1</name></field></fields></register>
			  <register><name>IDR</name><fields><field><name>IDR0</name></field></fields></register>
			</registers></peripheral>
			<peripheral><name>USART1</name><groupName>USART</groupName><registers>
			  <register><name>SR</name><fields><field><name>TXE</name></field></fields></register>
			</registers></peripheral>
			<peripheral><name>DBGMCU</name><registers><register><name>IDCODE</name></register></registers></peripheral>
			</peripherals></device>""";

	@Test
	public void peripheralsHangUnderTheirGroupsWithRegistersAndFields() throws Exception {
		Device device = new Device(new ByteArrayInputStream(SVD.getBytes(StandardCharsets.UTF_8)));
		PeriphRegisterTreeRoot root = PeriphRegisterTreeLoader.loadRegister(device);
		// Only the GPIO and USART groups are expected at the root, so the groupless DBGMCU is not
		// one of its direct children.
		assertEquals(2, root.getChildren().size());
		PeriphRegisterTreeElement gpio = root.getChild("GPIO");
		assertSame(root, gpio.getParent());
		PeriphRegisterTreeElement gpioa = gpio.getChild("GPIOA");
		assertEquals(1, gpio.getChildren().size());
		assertSame(gpio, gpioa.getParent());
		PeriphRegisterTreeElement moder = gpioa.getChild("MODER");
		// MODER and IDR.
		assertEquals(2, gpioa.getChildren().size());
		assertSame(gpioa, moder.getParent());
		// A register node holds the parsed register type as its element.
		assertEquals("MODER", ((IRegisterType) moder.getElement()).getName());
		assertEquals(2, moder.getChildren().size());
		assertSame(moder, moder.getChild("MODER1").getParent());
		assertSame(root.getChild("USART"), root.getChild("USART").getChild("USART1").getParent());
	}
}
