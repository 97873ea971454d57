/*
 * Builds the widget panel for one indexed set of debug startup settings: initialization commands,
 * image and symbol loading, PC, stop and resume options, and run commands. The constructor stacks
 * four groups top to bottom. initializeFrom then fills the widgets from launch configuration
 * attributes, adding a "_N" key suffix when the index is nonzero, and recomputes which widgets are
 * enabled. Each edit is reported to the owning MCUStartupTab: text edits go through
 * scheduleUpdateJob, and check box or radio clicks go through updateLaunchConfigurationDialog.
 * isValid checks the current widget state and reports the first problem through the owner's
 * setErrorMessage. Call setIndex before initializeFrom so the suffix applies.
 */
package fr.ac6.mcu.debug.ui;

import fr.ac6.mcu.debug.MCUDebugPlugin;

import java.io.File;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.gdbjtag.ui.Messages;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Debug View Startup tab
 */

public class MCUStartupCoreTab implements IMxUStartupCoreTab {
    /**
     * Default for text attributes missing from the launch configuration, so initializeFrom puts
     * empty text into those fields instead of null.
     */
    static final private String EMPTY_STRING = ""; //$NON-NLS-1$
    
    /**
     * Owning tab. It receives every change notification, supplies the shell for the browse
     * dialogs, creates the push buttons and shows validation errors.
     */
    protected MCUStartupTab fStartupTab;

	private Composite fComp;
	/**
	 * Gates the image section; its state feeds loadImageChanged, updateUseFileEnablement and
	 * isValid.
	 */
	private Button fLoadImage;
	private Button fUseProjectBinaryForImage;
	private Button fUseFileForImage;
	private Button fLoadSymbols;
	private Button fUseProjectBinaryForSymbols;
	private Button fUseFileForSymbols;
	private Button fSetPcRegister;
	private Button fSetStopAt;
	private Button fSetResume;

	private Button fSymbolsFileBrowseWs;
	private Button fSymbolsFileBrowse;
	private Button fImageFileBrowseWs;
	private Button fImageFileBrowse;
	private Text fInitCommands;
	private Text fImageFileName;
	private Text fImageOffset;
	private Text fSymbolsFileName;
	private Text fSymbolsOffset;
	private Text fPcRegister;
	private Text fStopAt;
	private Text fRunCommands;
	/**
	 * Both labels show the program name with its directories stripped, as set in initializeFrom;
	 * they stay empty when the configuration has no program name.
	 */
	private Label fProjBinaryLabel1;
	private Label fProjBinaryLabel2;
	private Label fImageOffsetLabel;
	private Label fSymbolsOffsetLabel;
	
	/**
	 * Chooses the attribute key suffix: 0 reads the plain keys, and any other value N reads keys
	 * ending in "_N". It stays 0 until setIndex is called.
	 */
	private int fIndex;

	/**
	 * The container uses a single-column GridLayout, so the groups appear in the order their
	 * create calls run; reordering the calls reorders the panel. The listeners added below only
	 * reach fStartupTab when they fire, which is after construction.
	 */
	public MCUStartupCoreTab(MCUStartupTab tab, Composite parent) {
		fStartupTab = tab;
		fComp = new Composite(parent, SWT.BORDER);
		fComp.setLayout(new GridLayout());
		GridData tabData = new GridData(GridData.FILL_BOTH);
		fComp.setLayoutData(tabData);
		
		// Execute user defined initialization commands
		createInitGroup();

		// Load executable image to be debugged
		createLoadGroup();

		// Options for running target debug app
		createRunOptionGroup();

		// Execute user defined run commands
		createRunGroup();

	}

	// Execute user defined initialization commands
	private void createInitGroup() {
		Group group = new Group(fComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(Messages.getString("GDBJtagStartupTab.initGroup_Text")); //$NON-NLS-1$

		// Multi-line wrapping field. heightHint 60 sets its starting height, and FILL_BOTH lets it
		// grow with the group.
		fInitCommands = new Text(group, SWT.MULTI | SWT.WRAP | SWT.BORDER
				| SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 60;
		fInitCommands.setLayoutData(gd);
		// Text edits only schedule an update, while check box and radio clicks elsewhere call
		// updateLaunchConfigurationDialog directly.
		fInitCommands.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				fStartupTab.scheduleUpdateJob();
			}
		});

	}

	// Load executable image to be debugged
	private void createLoadGroup() {
		Group group = new Group(fComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		// Four columns. The two check boxes span all four, so each starts its own row above its
		// radio composite.
		layout.numColumns = 4;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		group.setLayoutData(gd);
		group.setText(Messages.getString("GDBJtagStartupTab.loadGroup_Text")); //$NON-NLS-1$
		
		// Created first so the image check box sits above the image radios.
		createLoadImageControl( group );

		// Each radio pair gets its own composite because SWT makes radio buttons exclusive only
		// among siblings of one parent. This keeps the image pair and the symbols pair
		// independent.
		Composite comp = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 4;
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comp.setLayout(layout);

		// Shared by all four radios. It refreshes the dialog, then recomputes which path fields
		// and browse buttons are enabled.
		SelectionListener radioButtonListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				fStartupTab.updateLaunchConfigurationDialog();
				updateUseFileEnablement();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};

		fUseProjectBinaryForImage = new Button(comp, SWT.RADIO);
		fUseProjectBinaryForImage.setText(Messages
				.getString("GDBJtagStartupTab.useProjectBinary_Label")); //$NON-NLS-1$
		fUseProjectBinaryForImage.setToolTipText(Messages
				.getString("GDBJtagStartupTab.useProjectBinary_ToolTip")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fUseProjectBinaryForImage.setLayoutData(gd);
		fUseProjectBinaryForImage.addSelectionListener(radioButtonListener);

		// Fills the three columns beside the radio; its text is the program name set by
		// initializeFrom.
		fProjBinaryLabel1 = new Label(comp, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		fProjBinaryLabel1.setLayoutData(gd);

		// The next row holds four cells: this radio, the path field, the workspace browse button
		// and the file-system browse button.
		fUseFileForImage = new Button(comp, SWT.RADIO);
		fUseFileForImage.setText(Messages
				.getString("GDBJtagStartupTab.useFile_Label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fUseFileForImage.setLayoutData(gd);
		fUseFileForImage.addSelectionListener(radioButtonListener);

		fImageFileName = new Text(comp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		fImageFileName.setLayoutData(gd);
		fImageFileName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fStartupTab.scheduleUpdateJob();
			}
		});

		fImageFileBrowseWs = fStartupTab.createPushButton(comp, Messages
				.getString("GDBJtagStartupTab.FileBrowseWs_Label"), null); //$NON-NLS-1$
		// The workspace browse writes a workspace_loc variable expression into the field, whereas
		// the file-system browse below writes a plain OS path.
		fImageFileBrowseWs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseWsButtonSelected(Messages
						.getString("GDBJtagStartupTab.imageFileBrowseWs_Title"), //$NON-NLS-1$
						fImageFileName);
			}
		});

		fImageFileBrowse = fStartupTab.createPushButton(comp, Messages
				.getString("GDBJtagStartupTab.FileBrowse_Label"), null); //$NON-NLS-1$
		fImageFileBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseButtonSelected(Messages
						.getString("GDBJtagStartupTab.imageFileBrowse_Title"), //$NON-NLS-1$
						fImageFileName);
			}
		});

		fImageOffsetLabel = new Label(comp, SWT.NONE);
		fImageOffsetLabel.setText(Messages.getString("GDBJtagStartupTab.imageOffsetLabel_Text")); //$NON-NLS-1$

		fImageOffset = new Text(comp, SWT.BORDER);
		gd = new GridData();
		gd.horizontalSpan = 1;
		gd.widthHint = 100;
		fImageOffset.setLayoutData(gd);
		
        // Lets through only typed hex characters. A character is lowercased and then matched
        // against digits and a to f, and ISO control characters pass so Backspace and Delete still
        // work. For example, 'F' passes as 'f', while 'x' and 'g' are rejected, so a "0x" prefix
        // cannot be typed. Character 0 also counts as a control character, so events with no typed
        // character pass.
        fImageOffset.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
            	e.doit = (Character.isDigit(e.character) || Character.isISOControl(e.character) || "abcdef".contains (String.valueOf (e.character).toLowerCase()));
            };
          });		
		
		fImageOffset.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fStartupTab.scheduleUpdateJob();
			}
		});

		// Spans all four columns, so it starts a new row below the image composite.
		fLoadSymbols = new Button(group, SWT.CHECK);
		fLoadSymbols.setText(Messages
				.getString("GDBJtagStartupTab.loadSymbols_Text")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 4;

		fLoadSymbols.setLayoutData(gd);
		fLoadSymbols.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				loadSymbolsChanged();
				fStartupTab.updateLaunchConfigurationDialog();
			}
		});

		// A separate parent for the symbol radios, so selecting one of them does not clear the
		// image radios.
		comp = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 4;
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comp.setLayout(layout);

		fUseProjectBinaryForSymbols = new Button(comp, SWT.RADIO);
		fUseProjectBinaryForSymbols.setText(Messages
				.getString("GDBJtagStartupTab.useProjectBinary_Label")); //$NON-NLS-1$
		fUseProjectBinaryForSymbols.setToolTipText(Messages
				.getString("GDBJtagStartupTab.useProjectBinary_ToolTip")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fUseProjectBinaryForSymbols.setLayoutData(gd);
		fUseProjectBinaryForSymbols.addSelectionListener(radioButtonListener);

		fProjBinaryLabel2 = new Label(comp, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		fProjBinaryLabel2.setLayoutData(gd);

		fUseFileForSymbols = new Button(comp, SWT.RADIO);
		fUseFileForSymbols.setText(Messages
				.getString("GDBJtagStartupTab.useFile_Label")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fUseFileForSymbols.setLayoutData(gd);
		fUseFileForSymbols.addSelectionListener(radioButtonListener);

		fSymbolsFileName = new Text(comp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		fSymbolsFileName.setLayoutData(gd);
		fSymbolsFileName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fStartupTab.scheduleUpdateJob();
			}
		});

		fSymbolsFileBrowseWs = fStartupTab.createPushButton(comp, Messages
				.getString("GDBJtagStartupTab.FileBrowseWs_Label"), null); //$NON-NLS-1$
		fSymbolsFileBrowseWs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseWsButtonSelected(Messages
						.getString("GDBJtagStartupTab.symbolsFileBrowseWs_Title"), //$NON-NLS-1$
						fSymbolsFileName);
			}
		});

		fSymbolsFileBrowse = fStartupTab.createPushButton(comp, Messages
				.getString("GDBJtagStartupTab.FileBrowse_Label"), null); //$NON-NLS-1$
		fSymbolsFileBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				browseButtonSelected(Messages
						.getString("GDBJtagStartupTab.symbolsFileBrowse_Title"), //$NON-NLS-1$
						fSymbolsFileName);
			}
		});

		fSymbolsOffsetLabel = new Label(comp, SWT.NONE);
		fSymbolsOffsetLabel.setText(Messages.getString("GDBJtagStartupTab.symbolsOffsetLabel_Text")); //$NON-NLS-1$

		fSymbolsOffset = new Text(comp, SWT.BORDER);
		gd = new GridData();
		gd.horizontalSpan = 1;
		gd.widthHint = 100;
		fSymbolsOffset.setLayoutData(gd);
		
        // Same hex-only filter as the image offset.
        fSymbolsOffset.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
            	e.doit = (Character.isDigit(e.character) || Character.isISOControl(e.character) || "abcdef".contains (String.valueOf (e.character).toLowerCase()));
            };
          });		
		
		fSymbolsOffset.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fStartupTab.scheduleUpdateJob();
			}
		});

	}

	/**
	 * Enablement is refreshed before the owner is told about the click.
	 */
	public void createLoadImageControl( final Composite parent ) {
        fLoadImage = new Button(parent, SWT.CHECK);
        fLoadImage.setText(Messages.getString("GDBJtagStartupTab.loadImage_Text")); //$NON-NLS-1$
        final GridData gd = new GridData();
        gd.horizontalSpan = 4;
        fLoadImage.setLayoutData(gd);
        fLoadImage.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                loadImageChanged();
                fStartupTab.updateLaunchConfigurationDialog();
            }
        });
	}

	/**
	 * Turns the image radios and offset on or off with the check box, then leaves the path field
	 * and its browse buttons to updateUseFileEnablement, which also needs the file radio. It reads
	 * widgets created later in createLoadGroup, so it must not run before that method completes.
	 */
	public void loadImageChanged() {
		boolean enabled = fLoadImage.getSelection();
		this.fUseProjectBinaryForImage.setEnabled(enabled);
		this.fUseFileForImage.setEnabled(enabled);
		this.fImageOffset.setEnabled(enabled);
		this.fImageOffsetLabel.setEnabled(enabled);
		updateUseFileEnablement();
	}

	/**
	 * Same pattern as loadImageChanged, applied to the symbols widgets.
	 */
	private void loadSymbolsChanged() {
		boolean enabled = fLoadSymbols.getSelection();
		this.fUseProjectBinaryForSymbols.setEnabled(enabled);
		this.fUseFileForSymbols.setEnabled(enabled);
		this.fSymbolsOffset.setEnabled(enabled);
		this.fSymbolsOffsetLabel.setEnabled(enabled);
		updateUseFileEnablement();
	}

	/**
	 * A path field and its two browse buttons are enabled only when their load check box and their
	 * file radio are both selected. Example: load image on with the project-binary radio chosen
	 * gives true && false, so the image path and buttons are disabled. With load symbols off, the
	 * symbol path is disabled whatever its radio shows.
	 */
	private void updateUseFileEnablement() {
		boolean enabled = fLoadImage.getSelection()
				&& fUseFileForImage.getSelection();
		this.fImageFileName.setEnabled(enabled);
		this.fImageFileBrowseWs.setEnabled(enabled);
		this.fImageFileBrowse.setEnabled(enabled);
		enabled = fLoadSymbols.getSelection()
				&& fUseFileForSymbols.getSelection();
		this.fSymbolsFileName.setEnabled(enabled);
		this.fSymbolsFileBrowseWs.setEnabled(enabled);
		this.fSymbolsFileBrowse.setEnabled(enabled);
	}

	/**
	 * Opens a native file dialog. It starts in the directory of the current trimmed text when that
	 * text contains the platform separator. With '/', "/home/u/build/app.elf" starts in
	 * "/home/u/build", while "app.elf" or empty text sets no filter path. Cancelling returns null
	 * and leaves the text unchanged.
	 */
	private void browseButtonSelected(String title, Text text) {
		FileDialog dialog = new FileDialog(fStartupTab.getShell(), SWT.NONE);
		dialog.setText(title);
		String path = text.getText().trim();
		int lastSeparatorIndex = path.lastIndexOf(File.separator);
		if (lastSeparatorIndex != -1) {
			dialog.setFilterPath(path.substring(0, lastSeparatorIndex));
		}
		path = dialog.open();
		if (path != null) {
			text.setText(path);
		}
	}

	/**
	 * Lets the user pick a workspace resource and stores it as a workspace_loc expression, which
	 * isValid later expands with performStringSubstitution. With '/' as the OS separator, picking
	 * /proj/Debug/app.elf gives ${workspace_loc:/proj/Debug/app.elf}. Cancelling leaves the text
	 * unchanged.
	 */
	private void browseWsButtonSelected(String title, Text text) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
				fStartupTab.getShell(), new WorkbenchLabelProvider(),
				new WorkbenchContentProvider());
		dialog.setTitle(title);
		dialog.setMessage(Messages.getString("GDBJtagStartupTab.FileBrowseWs_Message")); //$NON-NLS-1$
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));
		if (dialog.open() == Window.OK) {
			IResource resource = (IResource) dialog.getFirstResult();
			String arg = resource.getFullPath().toOSString();
			String fileLoc = VariablesPlugin.getDefault()
					.getStringVariableManager().generateVariableExpression(
							"workspace_loc", arg); //$NON-NLS-1$
			text.setText(fileLoc);
		}
	}

	// Options for running target debug app
	public void createRunOptionGroup() {
		Group group = new Group(fComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		// Two columns: each check box is followed on its row by its text field, and the resume
		// check box sits alone.
		layout.numColumns = 2;
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		group.setLayoutData(gd);
		group.setText(Messages.getString("GDBJtagStartupTab.runOptionGroup_Text")); //$NON-NLS-1$

		fSetPcRegister = new Button(group, SWT.CHECK);
		fSetPcRegister.setText(Messages
				.getString("GDBJtagStartupTab.setPcRegister_Text")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fSetPcRegister.setLayoutData(gd);
		fSetPcRegister.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				pcRegisterChanged();
				fStartupTab.updateLaunchConfigurationDialog();
			}
		});

		fPcRegister = new Text(group, SWT.BORDER);
		gd = new GridData();
		gd.horizontalSpan = 1;
		gd.widthHint = 100;
		fPcRegister.setLayoutData(gd);
		
        // Same hex-only filter as the offsets. fStopAt below has no verify listener, so it takes
        // any text, such as a symbol name.
        fPcRegister.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
            	e.doit = (Character.isDigit(e.character) || Character.isISOControl(e.character) || "abcdef".contains (String.valueOf (e.character).toLowerCase()));
            };
          });		
		
		fPcRegister.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fStartupTab.scheduleUpdateJob();
			}
		});

		fSetStopAt = new Button(group, SWT.CHECK);
		fSetStopAt.setText(Messages
				.getString("GDBJtagStartupTab.setStopAt_Text")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fSetStopAt.setLayoutData(gd);
		fSetStopAt.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				stopAtChanged();
				fStartupTab.updateLaunchConfigurationDialog();
			}
		});

		fStopAt = new Text(group, SWT.BORDER);
		gd = new GridData();
		gd.horizontalSpan = 1;
		gd.widthHint = 100;
		fStopAt.setLayoutData(gd);
		fStopAt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fStartupTab.scheduleUpdateJob();
			}
		});

		fSetResume = new Button(group, SWT.CHECK);
		fSetResume
				.setText(Messages.getString("GDBJtagStartupTab.setResume_Text")); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 1;
		fSetResume.setLayoutData(gd);
		fSetResume.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				resumeChanged();
				fStartupTab.updateLaunchConfigurationDialog();
			}
		});

	}

	/**
	 * Enables the text field to match its check box. It runs from the listener and again at the
	 * end of initializeFrom so that loaded values decide enablement.
	 */
	private void pcRegisterChanged() {
		this.fPcRegister.setEnabled(fSetPcRegister.getSelection());
	}

	private void stopAtChanged() {
		this.fStopAt.setEnabled(fSetStopAt.getSelection());
	}

	private void resumeChanged() {
		this.fSetResume.getSelection();
	}

	// Execute user defined running commands
	public void createRunGroup() {
		Group group = new Group(fComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(Messages.getString("GDBJtagStartupTab.runGroup_Text")); //$NON-NLS-1$

		// Add text field for list of commands to be executed after resume/run
		fRunCommands = new Text(group, SWT.MULTI | SWT.WRAP | SWT.BORDER
				| SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 60;
		fRunCommands.setLayoutData(gd);
		fRunCommands.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt) {
				fStartupTab.scheduleUpdateJob();
			}
		});

	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		String setting;
		// Example: fIndex 0 reads "org.eclipse.cdt.debug.gdbjtag.core.loadImage", and fIndex 2
		// reads "org.eclipse.cdt.debug.gdbjtag.core.loadImage_2". The program name attribute gets
		// the same suffix.
		String strIndex = "";
		if (fIndex != 0)
			strIndex = "_" + fIndex;
		try {
			// Missing attributes take defaults. Init commands and stop-at come from LaunchMessages
			// strings. Load image, load symbols, both project-binary radios, stop-at and resume
			// default to true. Both file radios and set PC default to false, and the other text
			// fields default to empty.
			setting = configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.initCommands" + strIndex,
					LaunchMessages.MCUStartupTab_Default_init_commands); // $NON-NLS-1$
			fInitCommands.setText(setting);

			fLoadImage.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.loadImage" + strIndex, true));
			fUseProjectBinaryForImage
					.setSelection(configuration
							.getAttribute(
									"org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForImage"
											+ strIndex, true));
			fUseFileForImage.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.useFileForImage"
							+ strIndex, false));
			fImageFileName.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.imageFileName" + strIndex,
					EMPTY_STRING));
			fImageOffset.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.imageOffset" + strIndex,
					EMPTY_STRING));

			fLoadSymbols.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.loadSymbols" + strIndex, true));
			fUseProjectBinaryForSymbols
					.setSelection(configuration
							.getAttribute(
									"org.eclipse.cdt.debug.gdbjtag.core.useProjBinaryForSymbols"
											+ strIndex, true));
			fUseFileForSymbols.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.useFileForSymbols"
							+ strIndex, false));
			fSymbolsFileName.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.symbolsFileName" + strIndex,
					EMPTY_STRING));
			fSymbolsOffset.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.symbolsOffset" + strIndex,
					EMPTY_STRING));

			fSetPcRegister.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.setPcRegister" + strIndex, false));
			fPcRegister.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.pcRegister" + strIndex,
					EMPTY_STRING));
			fSetStopAt.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.setStopAt" + strIndex, true));
			fStopAt.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.stopAt" + strIndex,
					LaunchMessages.MCUStartupTab_Default_stop_at));
			fSetResume.setSelection(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.setResume" + strIndex, true));
			fRunCommands.setText(configuration.getAttribute(
					"org.eclipse.cdt.debug.gdbjtag.core.runCommands" + strIndex, EMPTY_STRING));

			// fetch program and initialize labels
			// first remove leading path from program name - in case it is an
			// absolute path
			String programName = configuration
					.getAttribute(
							ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME + strIndex,
							(String) null);

			if (programName != null) {
				// Variables are expanded first. Then everything up to the last backslash is
				// dropped, and then everything up to the last forward slash, so mixed separators
				// are handled. Example: "C:\ws\proj/Debug/app.elf" becomes "proj/Debug/app.elf"
				// and then "app.elf". A failed expansion throws CoreException, which is caught
				// below.
				programName = (VariablesPlugin.getDefault()
						.getStringVariableManager())
						.performStringSubstitution(programName);
				int lastSlash = programName.lastIndexOf('\\');
				if (lastSlash >= 0)
					programName = programName.substring(lastSlash + 1);
				lastSlash = programName.lastIndexOf('/');
				if (lastSlash >= 0)
					programName = programName.substring(lastSlash + 1);
				fProjBinaryLabel1.setText(programName);
				fProjBinaryLabel2.setText(programName);
			}

			// setSelection and setText fire no selection events, so enablement is recomputed here
			// from the loaded values.
			loadImageChanged();
			loadSymbolsChanged();
			pcRegisterChanged();
			stopAtChanged();
			resumeChanged();
			updateUseFileEnablement();

		} catch (CoreException e) {
			// Any failed attribute read or expansion is logged and ends loading. Widgets set
			// before the failure keep their new values, later ones keep their old values, and
			// enablement is not recomputed.
			MCUDebugPlugin
			.getDefault()
			.getLog()
			.log(
					new Status(
							IStatus.ERROR,
							MCUDebugPlugin.PLUGIN_ID,
							IStatus.ERROR, e.getMessage(), e));
			
		}

	}

	/**
	 * Checks run in a fixed order: image, symbols, PC register, then stop-at. The method returns
	 * false at the first problem after setting that problem's message on the owner. The
	 * launchConfig argument is never read; only widget state counts.
	 */
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {

		if (fLoadImage.getSelection()) {
			// With the project-binary radio selected, no path check is needed for this section.
			if (!fUseProjectBinaryForImage.getSelection()) {
				if (fImageFileName.getText().trim().length() == 0) {
					fStartupTab
							.setErrorMessage(Messages
                                            .getString("GDBJtagStartupTab.imageFileName_not_specified")); //$NON-NLS-1$
					return false;
				}
				// The path is expanded so workspace_loc expressions resolve. A failed expansion is
				// reported as a missing file, just like a path that does not exist.
				try {
					String path = (VariablesPlugin.getDefault()
                                    .getStringVariableManager())
                                    .performStringSubstitution(fImageFileName
                                                               .getText().trim());
					IPath filePath = new Path(path);
					if (!filePath.toFile().exists()) {
						fStartupTab
								.setErrorMessage(Messages
                                                    .getString("GDBJtagStartupTab.imageFileName_does_not_exist")); //$NON-NLS-1$
						return false;
					}
				} catch (CoreException e) {
					fStartupTab
							.setErrorMessage(Messages
                                            .getString("GDBJtagStartupTab.imageFileName_does_not_exist")); //$NON-NLS-1$
					return false;
				}
			}
		} else {
			// When a section is switched off, its else branch clears the owner's error message.
			fStartupTab.setErrorMessage(null);
		}

		if (fLoadSymbols.getSelection()) {
			if (!fUseProjectBinaryForSymbols.getSelection()) {
				if (fSymbolsFileName.getText().trim().length() == 0) {
					fStartupTab
							.setErrorMessage(Messages
                                            .getString("GDBJtagStartupTab.symbolsFileName_not_specified")); //$NON-NLS-1$
					return false;
				}
				try {
					String path = (VariablesPlugin.getDefault()
                                    .getStringVariableManager()).performStringSubstitution(fSymbolsFileName
                                                                                           .getText()
                                                                                           .trim());
					IPath filePath = new Path(path);
					if (!filePath.toFile().exists()) {
						fStartupTab
								.setErrorMessage(Messages
                                                 .getString("GDBJtagStartupTab.symbolsFileName_does_not_exist")); //$NON-NLS-1$
						return false;
					}
				} catch (CoreException e) {
					fStartupTab
							.setErrorMessage(Messages
                                            .getString("GDBJtagStartupTab.symbolsFileName_does_not_exist")); //$NON-NLS-1$
					return false;
				}
			}
		} else {
			fStartupTab.setErrorMessage(null);
		}

		// PC register and stop-at need only non-blank text; their content is not checked here.
		if (fSetPcRegister.getSelection()) {
			if (fPcRegister.getText().trim().length() == 0) {
				fStartupTab.setErrorMessage(Messages
						.getString("GDBJtagStartupTab.pcRegister_not_specified")); //$NON-NLS-1$
				return false;
			}
		} else {
			fStartupTab.setErrorMessage(null);
		}

		if (fSetStopAt.getSelection()) {
			if (fStopAt.getText().trim().length() == 0) {
				fStartupTab.setErrorMessage(Messages
						.getString("GDBJtagStartupTab.stopAt_not_specified")); //$NON-NLS-1$
				return false;
			}
		} else {
			fStartupTab.setErrorMessage(null);
		}

		return true;
	}

	@Override
	public Composite getComposite() {
		return fComp;
	}

	@Override
	public Text getInitCommands() {
		return fInitCommands;
	}

	/**
	 * setText fires the modify listener, so this schedules an update just as a user edit would.
	 */
	public void setInitCommands(String commands) {
		fInitCommands.setText(commands);
	}

	/**
	 * Accessors return the live widgets. Changes made through them skip the enablement helpers
	 * unless the caller runs those helpers too.
	 */
	@Override
	public Button getLoadImage() {
		return fLoadImage;
	}

	@Override
	public Button getUseProjectBinaryForImage() {
		return fUseProjectBinaryForImage;
	}

	@Override
	public Button getUseFileForImage() {
		return fUseFileForImage;
	}

	@Override
	public Button getLoadSymbols() {
		return fLoadSymbols;
	}

	@Override
	public Button getUseProjectBinaryForSymbols() {
		return fUseProjectBinaryForSymbols;
	}

	@Override
	public Button getUseFileForSymbols() {
		return fUseFileForSymbols;
	}

	@Override
	public Button getSetPcRegister() {
		return fSetPcRegister;
	}

	@Override
	public Button getSetStopAt() {
		return fSetStopAt;
	}
	
	/**
	 * Sets the check box and refreshes the stop-at field's enablement, because setSelection fires
	 * no selection listener. Passing null throws NullPointerException on unboxing.
	 */
	public void setStopAt(Boolean stopAt) {
		fSetStopAt.setSelection(stopAt);
		stopAtChanged();
	}

	@Override
	public Button getSetResume() {
		return fSetResume;
	}

	@Override
	public Text getImageFileName() {
		return fImageFileName;
	}
	@Override
	public Text getImageOffset() {
		return fImageOffset;
	}

	@Override
	public Text getSymbolsFileName() {
		return fSymbolsFileName;
	}
	@Override
	public Text getSymbolsOffset() {
		return fSymbolsOffset;
	}

	@Override
	public Text getStopAt() {
		return fStopAt;
	}

	@Override
	public Text getRunCommands() {
		return fRunCommands;
	}

	@Override
	public Text getPcRegister() {
		return fPcRegister;
	}

    /**
     * Returns the key suffix selector last set by setIndex, or 0.
     */
    public int getIndex () {
		return fIndex;
	}
	/**
	 * Takes effect on the next initializeFrom; widgets that are already filled are not reloaded.
	 */
	@Override
	public void setIndex (int index) {
		fIndex = index;
	}
}
