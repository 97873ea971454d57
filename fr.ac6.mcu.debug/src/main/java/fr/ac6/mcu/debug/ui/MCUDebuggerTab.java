/*
 * Edits the debugger settings of an MCU launch configuration, keeping widgets and configuration
 * attributes in step. createControl builds four groups of widgets. Their listeners either refresh
 * the dialog, or, for the scripting-mode radios and the combos, first re-enable the script fields
 * and reset the frequency spinner's maximum. initializeFrom copies attributes into the widgets,
 * performApply writes them back and isValid checks the widgets. Radios and combo items are created
 * in enum order, so every selection index is read as the ordinal of an enum constant. On tab-group
 * Apply the script is generated in automated mode; on removal a generated script is deleted.
 */
package fr.ac6.mcu.debug.ui;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.debug.launching.MCUGDBJtagDSFLaunchConfigurationDelegate;
import fr.ac6.mcu.debug.openocd.IOPENOCDLaunchConfigurationConstants;
import fr.ac6.mcu.debug.openocd.engine.generator.IMxUOpenOCDScriptGenerator;
import fr.ac6.mcu.debug.openocd.engine.generator.MCUOpenOCDScriptGenerator;
import fr.ac6.mcu.debug.openocd.setup.MCUDebugOpenOCDCommonSetupManager.OpenOCDScriptingMode;
import fr.ac6.mcu.debug.stlinkclient.ManagerSTLinkClient;
import fr.ac6.mcu.debug.stlinkclient.STLinkTcpClient;
import fr.ac6.mcu.ide.core.ITargetPart.DebugDevice;
import fr.ac6.mcu.ide.core.ITargetPart.DebugInterface;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Debugger tab: GDB and OpenOCD commands, the OpenOCD script (generated or chosen) and the
 * settings the script generator uses. Booleans are stored as strings, as their defaults are.
 */
public class MCUDebuggerTab extends AbstractLaunchConfigurationTab implements IMxUDebuggerTab, IOPENOCDLaunchConfigurationConstants {

	/** CDT's attribute names of the GDB command and of the GDB server port. */
	private static final String ATTR_GDB_COMMAND = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$
	/**
	 * This must be the same string the launch delegate reads, or the port set here would not reach
	 * OpenOCD.
	 */
	private static final String ATTR_PORT_NUMBER = "org.eclipse.cdt.debug.gdbjtag.core.portNumber"; //$NON-NLS-1$

	private Text fBoardText;
	private Text fMcuText;
	private Text fGdbCommandText;
	private Text fOpenOcdCommandText;
	Text fPortText;
	private Text fOptionsText;
	/**
	 * One radio per OpenOCDScriptingMode, at the index of its ordinal; updateWidgets,
	 * initializeFrom, performApply, isValid and doOnTabGroupApply all index it that way.
	 */
	private Button[] fScriptingModeButtons;
	private Text fScriptText;
	private Button fScriptBrowseButton;
	/**
	 * The interface, device and reset-mode combos list their enum constants in declaration order,
	 * so a selection index is an ordinal.
	 */
	private Combo fInterfaceCombo;
	private Spinner fFrequencySpinner;
	private Combo fDeviceCombo;
	private Combo fResetModeCombo;
	private Button fShareableButton;
	private Button fLowPowerButton;
	private Button fWatchdogButton;
	Label fSTLinkStatusLabel;

	@Override
	public String getName() {
		return LaunchMessages.MCUDebuggerTab_Tab_name;
	}

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// The dialog shows whatever control is registered here as the tab's content.
		setControl(comp);
		comp.setLayout(new GridLayout());

		Group group = MCUTabUtils.createGroup(comp, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Target_Group_Label, 3);
		fBoardText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Board_Label);
		fMcuText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Mcu_Label);
		// Read-only because initializeFrom fills it from the project's MCU when there is one.
		fMcuText.setEditable(false);
		fGdbCommandText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_Label);

		group = MCUTabUtils.createGroup(comp, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_Group_Label, 3);
		fOpenOcdCommandText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_Command_Label);
		fPortText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Label);
		fOptionsText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_Options_Label);

		group = MCUTabUtils.createGroup(comp, LaunchMessages.LaunchConfigurationOpenOCDSetupTab_OpenOcdConfigurationScript_SriptingMode_Group_Label, 3);
		OpenOCDScriptingMode[] modes = OpenOCDScriptingMode.values();
		fScriptingModeButtons = new Button[modes.length];
		for (int i = 0; i < modes.length; i++) {
			fScriptingModeButtons[i] = createRadioButton(group, modes[i].getDecorationLabel());
			fScriptingModeButtons[i].setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
			// Changing the mode enables or disables the script path and Browse button through
			// updateWidgets.
			fScriptingModeButtons[i].addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateWidgets()));
		}
		fScriptText = createText(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_File_Label);
		((GridData) fScriptText.getLayoutData()).horizontalSpan = 1;
		fScriptBrowseButton = createPushButton(group, LaunchMessages.MCUMainTab_Browse, null);
		fScriptBrowseButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			dialog.setText(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_FileSelectionDialog_Title_Label);
			// The filter offers .cfg files first, then all files.
			dialog.setFilterExtensions(new String[] { "*.cfg", "*" }); //$NON-NLS-1$ //$NON-NLS-2$
			String path = dialog.open();
			// The dialog returns null when cancelled, leaving the path unchanged.
			if (path != null)
				fScriptText.setText(path);
		}));

		group = MCUTabUtils.createGroup(comp, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_GeneratorOption_Group_Label, 3);
		fInterfaceCombo = createCombo(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Interface_Label, DebugInterface.values());
		new Label(group, SWT.NONE).setText(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_InterfaceFrequency_Label);
		fFrequencySpinner = new Spinner(group, SWT.BORDER);
		// The minimum is 1; the maximum follows the selected interface in updateWidgets.
		fFrequencySpinner.setMinimum(1);
		fFrequencySpinner.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		// scheduleUpdateJob refreshes the dialog after a delay, not on each keystroke.
		fFrequencySpinner.addModifyListener(e -> scheduleUpdateJob());
		fDeviceCombo = createCombo(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Device_Label, DebugDevice.values());
		// The device combo also keeps the updateWidgets listener added by createCombo, so a device
		// change runs both.
		fDeviceCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateSTLinkStatus()));
		fSTLinkStatusLabel = new Label(group, SWT.NONE);
		fSTLinkStatusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		fResetModeCombo = createCombo(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_ResetMode_Label, ResetMode.values());
		fShareableButton = createCheck(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_EnableShareableDevice_CheckBtn_Text);
		fLowPowerButton = createCheck(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Mode_EnableDebugInLowPower_Text);
		fWatchdogButton = createCheck(group, LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_Mode_EnableWatchdogStopWhenHalted_Text);
	}

	private Text createText(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		// Each text row is a label plus a field spanning the other two columns of the three-column
		// group.
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		text.addModifyListener(e -> scheduleUpdateJob());
		return text;
	}

	private Combo createCombo(Composite parent, String label, Object[] items) {
		new Label(parent, SWT.NONE).setText(label);
		// READ_ONLY keeps the selection to the listed items.
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		for (Object item : items)
			combo.add(item.toString());
		combo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateWidgets()));
		return combo;
	}

	private Button createCheck(Composite parent, String label) {
		Button button = createCheckButton(parent, label);
		button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 3, 1));
		// Check boxes only refresh the dialog; they change no other widget.
		button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateLaunchConfigurationDialog()));
		return button;
	}

	/**
	 * Follows the selected scripting mode and interface, then refreshes the dialog.
	 */
	private void updateWidgets() {
		boolean automated = fScriptingModeButtons[OpenOCDScriptingMode.AUTOMATED_BUILD.ordinal()].getSelection();
		fScriptText.setEnabled(!automated);
		fScriptBrowseButton.setEnabled(!automated);
		// getSelectionIndex is -1 when nothing is selected; Math.max maps that to the first
		// interface, so its maximum frequency is used.
		fFrequencySpinner.setMaximum(DebugInterface.values()[Math.max(0, fInterfaceCombo.getSelectionIndex())].getMaxSupportedFrequency());
		updateLaunchConfigurationDialog();
	}

	/**
	 * With an ST-Link probe, tells when the ST-Link server does not answer.
	 */
	private void updateSTLinkStatus() {
		String status = ""; //$NON-NLS-1$
		// The ST-Link entry is found by its ordinal, as for every combo here.
		if (fDeviceCombo.getSelectionIndex() == DebugDevice.ST_LINK.ordinal()) {
			// A client is opened only to probe the server and is closed at once.
			STLinkTcpClient client = ManagerSTLinkClient.openClient();
			if (!client.isConnected())
				status = LaunchMessages.LaunchConfigurationDebuggerTab_STLinkClient_NoServerInstalled_Error_Msg;
			ManagerSTLinkClient.closeClient(client);
		}
		// An empty status clears an earlier warning when another device is chosen or the server
		// now answers.
		fSTLinkStatusLabel.setText(status);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		try {
			fBoardText.setText(config.getAttribute(ATTR_PROJECT_BOARD, "")); //$NON-NLS-1$
			IProject project = MCUGDBJtagDSFLaunchConfigurationDelegate.getProject(config);
			// The project's MCU wins; the stored value is used only without a project or when the
			// project gives no MCU.
			String mcu = project == null ? null : MCUTabUtils.getMcuName(project);
			fMcuText.setText(mcu == null ? config.getAttribute(ATTR_PROJECT_MCU, "") : mcu); //$NON-NLS-1$
			fGdbCommandText.setText(config.getAttribute(ATTR_GDB_COMMAND, defaultGdbCommand));
			fOpenOcdCommandText.setText(config.getAttribute(ATTR_OPENOCD_NAME, defaultOpenOcdCommand));
			fPortText.setText(Integer.toString(config.getAttribute(ATTR_PORT_NUMBER, DEFAULT_OPENOCD_PORT)));
			fOptionsText.setText(config.getAttribute(ATTR_OPENOCD_OTHER_OPTIONS, DEFAULT_OPENOCD_OTHER_OPTIONS));
			String mode = config.getAttribute(ATTR_OPENOCD_SCRIPTING_MODE, DEFAULT_OPENOCD_SCRIPTING_MODE);
			for (OpenOCDScriptingMode scriptingMode : OpenOCDScriptingMode.values()) {
				// A radio is selected only when its key equals the stored mode, so an unknown key
				// leaves neither selected, which the tab then treats as user-provided mode.
				fScriptingModeButtons[scriptingMode.ordinal()].setSelection(scriptingMode.getConfigurationAttributeKey().equals(mode));
			}
			fScriptText.setText(config.getAttribute(ATTR_OPENOCD_SCRIPT, DEFAULT_OPENOCD_SCRIPT));
			String interfaceKey = config.getAttribute(ATTR_DEBUG_INTERFACE, DEFAULT_OPENOCD_INTERFACE);
			// Selecting the first item first gives a fallback when no interface key matches; the
			// match ignores case.
			fInterfaceCombo.select(0);
			for (DebugInterface debugInterface : DebugInterface.values()) {
				if (debugInterface.getXmlKey().equalsIgnoreCase(interfaceKey))
					fInterfaceCombo.select(debugInterface.ordinal());
			}
			String deviceKey = config.getAttribute(ATTR_DEBUG_DEVICE, DEFAULT_OPENOCD_DEVICE);
			fDeviceCombo.select(0);
			for (DebugDevice device : DebugDevice.values()) {
				if (device.getXmlKey().equalsIgnoreCase(deviceKey))
					fDeviceCombo.select(device.ordinal());
			}
			ResetMode resetMode = ResetMode.fromConfigurationAttributeKey(config.getAttribute(ATTR_DEBUG_RESET_MODE, "")); //$NON-NLS-1$
			// An empty or unknown reset-mode key selects the default mode.
			fResetModeCombo.select((resetMode == null ? ResetMode.getDefault() : resetMode).ordinal());
			// Booleans are stored as strings; parseBoolean gives true only for "true", in any
			// case, and false otherwise.
			fShareableButton.setSelection(Boolean.parseBoolean(config.getAttribute(ATTR_DEBUG_DEVICE_SHAREABLE_ALLOWED, DEFAULT_OPENOCD_DEVICE_SHAREABLE_ALLOWED)));
			fLowPowerButton.setSelection(Boolean.parseBoolean(config.getAttribute(ATTR_DEBUG_LOW_POWER_MODE_ALLOWED, DEFAULT_OPENOCD_LOW_POWER_MODE_ALLOWED)));
			fWatchdogButton.setSelection(Boolean.parseBoolean(config.getAttribute(ATTR_DEBUG_STOP_WATCHDOG_WHEN_HALTED_ALLOWED, DEFAULT_OPENOCD_STOP_WATCHDOG_WHEN_HALTED_ALLOWED)));
			// updateWidgets sets the spinner maximum for the loaded interface before the frequency
			// is set. SWT clamps a selection to the current range, so with the default maximum of
			// 100 a stored 4000 would become 100.
			updateWidgets();
			updateSTLinkStatus();
			fFrequencySpinner.setSelection(Integer.parseInt(config.getAttribute(ATTR_DEBUG_INTERFACE_FREQUENCY, DEFAULT_OPENOCD_INTERFACE_FREQUENCY)));
		} catch (CoreException e) {
			// A failed read is logged and the remaining widgets keep their previous values.
			MCUDebugPlugin.getDefault().getLog().log(e.getStatus());
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		// Text fields are trimmed before being stored; the MCU field is stored as shown.
		config.setAttribute(ATTR_PROJECT_BOARD, fBoardText.getText().trim());
		config.setAttribute(ATTR_PROJECT_MCU, fMcuText.getText());
		config.setAttribute(ATTR_GDB_COMMAND, fGdbCommandText.getText().trim());
		config.setAttribute(ATTR_OPENOCD_NAME, fOpenOcdCommandText.getText().trim());
		try {
			// An unparsable port leaves the previous attribute in place; isValid reports it.
			config.setAttribute(ATTR_PORT_NUMBER, Integer.parseInt(fPortText.getText().trim()));
		} catch (NumberFormatException e) {
			// isValid tells the user
		}
		config.setAttribute(ATTR_OPENOCD_OTHER_OPTIONS, fOptionsText.getText().trim());
		// Only the selected mode is written; with no radio selected the stored mode stays as it
		// was.
		for (OpenOCDScriptingMode mode : OpenOCDScriptingMode.values()) {
			if (fScriptingModeButtons[mode.ordinal()].getSelection())
				config.setAttribute(ATTR_OPENOCD_SCRIPTING_MODE, mode.getConfigurationAttributeKey());
		}
		config.setAttribute(ATTR_OPENOCD_SCRIPT, fScriptText.getText().trim());
		// The stored value is the interface's XML key, which initializeFrom matches back ignoring
		// case.
		config.setAttribute(ATTR_DEBUG_INTERFACE, DebugInterface.values()[fInterfaceCombo.getSelectionIndex()].getXmlKey());
		// The frequency is stored as a string, as its default is.
		config.setAttribute(ATTR_DEBUG_INTERFACE_FREQUENCY, Integer.toString(fFrequencySpinner.getSelection()));
		config.setAttribute(ATTR_DEBUG_DEVICE, DebugDevice.values()[fDeviceCombo.getSelectionIndex()].getXmlKey());
		config.setAttribute(ATTR_DEBUG_RESET_MODE, ResetMode.values()[fResetModeCombo.getSelectionIndex()].getConfigurationAttributeKey());
		config.setAttribute(ATTR_DEBUG_DEVICE_SHAREABLE_ALLOWED, Boolean.toString(fShareableButton.getSelection()));
		config.setAttribute(ATTR_DEBUG_LOW_POWER_MODE_ALLOWED, Boolean.toString(fLowPowerButton.getSelection()));
		config.setAttribute(ATTR_DEBUG_STOP_WATCHDOG_WHEN_HALTED_ALLOWED, Boolean.toString(fWatchdogButton.getSelection()));
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// setDefaults delegates here so the tab group can set the same defaults through
		// IMxUDebuggerTab.
		doSetDefaults(config);
	}

	@Override
	public void doSetDefaults(ILaunchConfigurationWorkingCopy config) {
		IProject project = MCUGDBJtagDSFLaunchConfigurationDelegate.getProject(config);
		String mcu = project == null ? null : MCUTabUtils.getMcuName(project);
		// Without a project or MCU the stored MCU is empty.
		config.setAttribute(ATTR_PROJECT_MCU, mcu == null ? "" : mcu); //$NON-NLS-1$
		config.setAttribute(ATTR_GDB_COMMAND, defaultGdbCommand);
		config.setAttribute(ATTR_OPENOCD_NAME, defaultOpenOcdCommand);
		config.setAttribute(ATTR_PORT_NUMBER, DEFAULT_OPENOCD_PORT);
		config.setAttribute(ATTR_OPENOCD_OTHER_OPTIONS, DEFAULT_OPENOCD_OTHER_OPTIONS);
		config.setAttribute(ATTR_OPENOCD_SCRIPTING_MODE, DEFAULT_OPENOCD_SCRIPTING_MODE);
		config.setAttribute(ATTR_OPENOCD_SCRIPT, DEFAULT_OPENOCD_SCRIPT);
		config.setAttribute(ATTR_DEBUG_INTERFACE, DEFAULT_OPENOCD_INTERFACE);
		config.setAttribute(ATTR_DEBUG_INTERFACE_FREQUENCY, DEFAULT_OPENOCD_INTERFACE_FREQUENCY);
		config.setAttribute(ATTR_DEBUG_DEVICE, DEFAULT_OPENOCD_DEVICE);
		config.setAttribute(ATTR_DEBUG_RESET_MODE, ResetMode.getDefault().getConfigurationAttributeKey());
		config.setAttribute(ATTR_DEBUG_DEVICE_SHAREABLE_ALLOWED, DEFAULT_OPENOCD_DEVICE_SHAREABLE_ALLOWED);
		config.setAttribute(ATTR_DEBUG_LOW_POWER_MODE_ALLOWED, DEFAULT_OPENOCD_LOW_POWER_MODE_ALLOWED);
		config.setAttribute(ATTR_DEBUG_STOP_WATCHDOG_WHEN_HALTED_ALLOWED, DEFAULT_OPENOCD_STOP_WATCHDOG_WHEN_HALTED_ALLOWED);
	}

	@Override
	public boolean isValid(ILaunchConfiguration config) {
		// Messages from an earlier check are cleared before the new checks run.
		setErrorMessage(null);
		setMessage(null);
		// isBlank also rejects a command made only of spaces.
		if (fGdbCommandText.getText().isBlank()) {
			setErrorMessage(LaunchMessages.LaunchConfigurationDebuggerTab_Gdb_Command_Not_Specified);
			return false;
		}
		if (fOpenOcdCommandText.getText().isBlank()) {
			setErrorMessage(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_Command_Not_Specified);
			return false;
		}
		String port = fPortText.getText().trim();
		if (port.isEmpty()) {
			setErrorMessage(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Text_Not_Specified);
			return false;
		}
		try {
			// The port must parse as an int, e.g. "3333" passes and "33a3" fails.
			Integer.parseInt(port);
		} catch (NumberFormatException e) {
			setErrorMessage(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcd_PortNumber_Text_Not_Valid);
			return false;
		}
		// The script file is checked only in user-provided mode. As in the launch delegate, its
		// variables are expanded first, so the tab and the launch judge the same path.
		if (!fScriptingModeButtons[OpenOCDScriptingMode.AUTOMATED_BUILD.ordinal()].getSelection()) {
			File script;
			try {
				script = new File(VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(fScriptText.getText().trim()));
			} catch (CoreException e) {
				// A substitution error counts as an invalid file.
				script = null;
			}
			if (script == null || !script.isFile()) {
				setErrorMessage(LaunchMessages.LaunchConfigurationDebuggerTab_OpenOcdConfigurationScript_InvalidFile_Error_Text);
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes this tab's values, then in automated scripting mode generates the configuration's
	 * script from them.
	 */
	@Override
	public void doOnTabGroupApply(ILaunchConfigurationWorkingCopy config) {
		// The widgets are written first so the generator reads the current values from the working
		// copy.
		performApply(config);
		// The result is not checked here; the launch generates the script again and fails if that
		// returns null.
		if (fScriptingModeButtons[OpenOCDScriptingMode.AUTOMATED_BUILD.ordinal()].getSelection())
			new MCUOpenOCDScriptGenerator(config).generate();
	}

	/**
	 * Deletes the script generated for the removed configuration. Its attributes, and so its
	 * project, can no longer be read: the script is the one of that name whose first line the
	 * generator wrote for it.
	 */
	@Override
	public void doOnLaunchConfigurationRemoval(ILaunchConfiguration config) {
		// Every workspace project is tried; a null script means that project has none of that
		// name.
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			File script = IMxUOpenOCDScriptGenerator.getLocalScriptFile(project, config.getName());
			if (script == null)
				continue;
			// The stream is closed by try-with-resources. Files.lines throws IOException for a
			// missing file and UncheckedIOException for a read error while streaming.
			try (Stream<String> lines = Files.lines(script.toPath())) {
				// An empty file gives null, which never equals the header, so only files whose
				// first line is this configuration's header are deleted and a user's file of the
				// same name stays.
				if (MCUOpenOCDScriptGenerator.getScriptHeader(config.getName()).equals(lines.findFirst().orElse(null)))
					Files.delete(script.toPath());
			} catch (IOException | UncheckedIOException e) {
				// no script generated for it there
			}
		}
	}

	@Override
	public AbstractLaunchConfigurationTab getAbstractLaunchConfigurationTab() {
		// The tab itself is the launch configuration tab the group adds.
		return this;
	}
}
