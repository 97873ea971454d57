/*
 * Builds the launch tab where the user names a workspace project and lists program paths, one per
 * line, line i for core i. initializeFrom fills both fields from the configuration, and
 * performApply writes them back: line i goes under the key getProgramKey(i) gives, and keys left
 * over from a longer list are removed. Search offers the project's ELF files, found by their first
 * four bytes, with the core count from MCUTabUtils as the number that can be picked. Browse
 * appends a file system path instead. isValid checks the project, then each program for repeats
 * and for existence, resolving relative paths against the project location.
 */
package fr.ac6.mcu.debug.ui;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.debug.ui.dialogs.ProgramBinarySelector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Main tab: the project and the programs of a configuration, one program per core, kept under
 * ATTR_PROGRAM_NAME, then ATTR_PROGRAM_NAME_1, _2 and so on.
 */
public class MCUMainTab extends AbstractLaunchConfigurationTab implements IMxUMainTab {

	private static final String TAB_NAME = "Main"; //$NON-NLS-1$
	/**
	 * The four identification bytes every ELF file starts with; isElf compares a file's first
	 * bytes against them.
	 */
	private static final byte[] ELF_MAGIC = { 0x7f, 'E', 'L', 'F' };

	/**
	 * Project name field; its text is trimmed wherever it is used.
	 */
	Text fProjText;
	/** One program per line, the line of core i for core i. */
	Text fProgText;

	@Override
	public String getName() {
		return TAB_NAME;
	}

	@Override
	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
		comp.setLayout(new GridLayout());

		Group projGroup = MCUTabUtils.createGroup(comp, LaunchMessages.MCUMainTab_ProjectColon, 2);
		fProjText = new Text(projGroup, SWT.SINGLE | SWT.BORDER);
		fProjText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each edit calls updateLaunchConfigurationDialog, so the dialog reruns isValid and
		// refreshes its message.
		fProjText.addModifyListener(e -> updateLaunchConfigurationDialog());
		createPushButton(projGroup, LaunchMessages.MCUMainTab_Browse, null)
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> handleProjectButtonSelected()));

		Group progGroup = MCUTabUtils.createGroup(comp, LaunchMessages.MCUMainTab_C_Application, 2);
		fProgText = new Text(progGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// In the two-column group the text sits in column one, and verticalSpan 2 lets it run
		// beside both the Search and Browse buttons stacked in column two.
		gd.heightHint = 60;
		gd.verticalSpan = 2;
		fProgText.setLayoutData(gd);
		fProgText.addModifyListener(e -> updateLaunchConfigurationDialog());
		createPushButton(progGroup, LaunchMessages.MCUMainTab_Search, null)
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> handleSearchButtonSelected()));
		createPushButton(progGroup, LaunchMessages.MCUMainTab_Browse, null)
				.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> handleBrowseButtonSelected()));
	}

	/**
	 * Labels a binary by its name, or qualified by its workspace path.
	 */
	public static class BinaryLabelProvider extends LabelProvider {
		private final boolean fQualified;

		public BinaryLabelProvider(boolean qualified) {
			fQualified = qualified;
		}

		@Override
		public String getText(Object element) {
			IResource resource = ((IBinary) element).getResource();
			// Qualified gives the workspace path, e.g. /proj/Debug/app.elf; otherwise only
			// app.elf. The selector gets one provider of each kind, for its two lists.
			return fQualified ? resource.getFullPath().toString() : resource.getName();
		}
	}

	private void handleProjectButtonSelected() {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new WorkbenchLabelProvider());
		dialog.setTitle(LaunchMessages.MCUMainTab_ProjectColon);
		// Only open projects are offered, since isValid rejects a closed one.
		dialog.setElements(Arrays.stream(ResourcesPlugin.getWorkspace().getRoot().getProjects())
				.filter(IProject::isOpen).toArray());
		if (dialog.open() == Window.OK) {
			// Every element set above is an IProject, so the cast holds.
			fProjText.setText(((IProject) dialog.getFirstResult()).getName());
		}
	}

	/**
	 * Opens the program selector on the project's binaries; one program can be chosen per core of
	 * the project's MCU.
	 */
	private void handleSearchButtonSelected() {
		IProject project = getProject();
		if (project == null) {
			MessageDialog.openInformation(getShell(), LaunchMessages.MCUMainTab_Project_required,
					LaunchMessages.MCUMainTab_Enter_project_before_searching_for_program);
			return;
		}
		// The core count decides both whether several binaries may be chosen and how many.
		int nbCores = MCUTabUtils.getNbCores(project);
		ProgramBinarySelector dialog = new ProgramBinarySelector(getShell(), new BinaryLabelProvider(false),
				new BinaryLabelProvider(true));
		dialog.setElements(getBinaries(project).toArray());
		dialog.setTitle(LaunchMessages.MCUMainTab_Program_Selection);
		dialog.setMessage(LaunchMessages.MCUMainTab_Choose_program_to_run);
		dialog.setUpperListLabel(LaunchMessages.MCUMainTab_BinariesColon);
		dialog.setLowerListLabel(LaunchMessages.MCUMainTab_QualifierColon);
		dialog.setMultipleSelection(nbCores > 1);
		dialog.setNbSelectableElements(nbCores);
		// The selection replaces the whole field, one project-relative path per line in the order
		// returned, so that order becomes the core order.
		if (dialog.open() == Window.OK && dialog.getSelectedBinaries() != null) {
			List<String> programs = new ArrayList<>();
			for (IBinary binary : dialog.getSelectedBinaries()) {
				programs.add(binary.getResource().getProjectRelativePath().toString());
			}
			fProgText.setText(String.join("\n", programs)); //$NON-NLS-1$
		}
	}

	/**
	 * Adds a program file chosen on the file system as a new line.
	 */
	private void handleBrowseButtonSelected() {
		FileDialog dialog = new FileDialog(getShell(), SWT.NONE);
		IProject project = getProject();
		// The dialog starts in the project folder only when the project has a local location.
		if (project != null && project.getLocation() != null) {
			dialog.setFilterPath(project.getLocation().toOSString());
		}
		String path = dialog.open();
		if (path != null) {
			// Trimming first keeps an empty or blank field from leaving an empty first line; the
			// absolute path is used unchanged by isValid.
			String text = fProgText.getText().trim();
			fProgText.setText(text.isEmpty() ? path : text + "\n" + path); //$NON-NLS-1$
		}
	}

	/**
	 * The ELF files of the project.
	 */
	static List<IBinary> getBinaries(IProject project) {
		List<IBinary> binaries = new ArrayList<>();
		try {
			// Refreshing first lets accept see files written outside the workspace, such as fresh
			// build output.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			project.accept(resource -> {
				if (resource instanceof IFile && isElf(resource)) {
					// IBinary has the single method getResource, so a lambda wraps the file.
					// Returning true makes accept descend into every folder. On a CoreException
					// the files gathered so far are returned.
					binaries.add(() -> resource);
				}
				return true;
			});
		} catch (CoreException e) {
			MCUDebugPlugin.getDefault().getLog().log(e.getStatus());
		}
		return binaries;
	}

	private static boolean isElf(IResource file) {
		byte[] magic = new byte[ELF_MAGIC.length];
		// A file shorter than four bytes reads fewer bytes and fails the length check; a read
		// error counts as not ELF.
		try (InputStream in = Files.newInputStream(file.getLocation().toFile().toPath())) {
			return in.read(magic) == magic.length && Arrays.equals(magic, ELF_MAGIC);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The project named in the project field, null when it does not exist.
	 */
	private IProject getProject() {
		String name = fProjText.getText().trim();
		// An empty or malformed name fails validateName and yields null before getProject is asked
		// for it.
		if (!ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT).isOK())
			return null;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		return project.exists() ? project : null;
	}

	private List<String> getPrograms() {
		List<String> programs = new ArrayList<>();
		// \R splits on \n, \r\n or \r alike, and blank lines are skipped, so "a.elf\n\n  b.elf "
		// gives [a.elf, b.elf]. Indexes therefore count only non-blank lines.
		for (String line : fProgText.getText().split("\\R")) { //$NON-NLS-1$
			if (!line.isBlank())
				programs.add(line.trim());
		}
		return programs;
	}

	private static String getProgramKey(int index) {
		// Index 0 uses the plain key, the one the launch delegate reads; index 2 gives
		// org.eclipse.cdt.launch.PROGRAM_NAME_2.
		return index == 0 ? ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME
				: ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME + "_" + index; //$NON-NLS-1$
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			fProjText.setText(configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
		} catch (CoreException e) {
			MCUDebugPlugin.getDefault().getLog().log(e.getStatus());
		}
		// Joined with \n, the same break getPrograms splits on. If reading the project name fails,
		// it is logged and the field keeps its old text.
		fProgText.setText(String.join("\n", MCUTabUtils.getBinaries(configuration))); //$NON-NLS-1$
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// The name is stored trimmed, as isValid checks it.
		configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, fProjText.getText().trim());
		List<String> programs = getPrograms();
		for (int i = 0; i < programs.size(); i++) {
			configuration.setAttribute(getProgramKey(i), programs.get(i));
		}
		// Programs of an earlier, longer list are dropped.
		try {
			// Removal starts just past the new list and stops at the first missing key. With three
			// old programs and one new one, keys _1 and _2 are removed and the loop stops at _3.
			for (int i = programs.size(); configuration.hasAttribute(getProgramKey(i)); i++) {
				configuration.removeAttribute(getProgramKey(i));
			}
		} catch (CoreException e) {
			MCUDebugPlugin.getDefault().getLog().log(e.getStatus());
		}
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		IResource selected = DebugUITools.getSelectedResource();
		// With no selected resource the project is null, and doSetDefaults writes nothing.
		doSetDefaults(selected == null ? null : selected.getProject(), configuration);
	}

	/**
	 * Writes the project, and its program when the project has exactly one binary.
	 */
	@Override
	public void doSetDefaults(IProject project, ILaunchConfigurationWorkingCopy config) {
		if (project == null)
			return;
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, project.getName());
		List<IBinary> binaries = getBinaries(project);
		// Zero or several binaries leave the program unset; a single binary is written under the
		// plain key, for core 0.
		if (binaries.size() == 1) {
			config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME,
					binaries.get(0).getResource().getProjectRelativePath().toString());
		}
	}

	@Override
	public boolean isValid(ILaunchConfiguration config) {
		// Clearing both messages first keeps an error from an earlier check from lingering. The
		// checks then run in order, and the first failure stops them.
		setErrorMessage(null);
		setMessage(null);
		String name = fProjText.getText().trim();
		// An empty name gets its own message here; otherwise getProject would return null and
		// report the project as missing.
		if (name.isEmpty()) {
			setErrorMessage(LaunchMessages.MCUMainTab_Project_not_specified);
			return false;
		}
		IProject project = getProject();
		if (project == null) {
			setErrorMessage(LaunchMessages.MCUMainTab_Project_does_not_exist);
			return false;
		}
		if (!project.isOpen()) {
			setErrorMessage(LaunchMessages.MCUMainTab_Project_must_be_opened);
			return false;
		}
		List<String> programs = getPrograms();
		if (programs.isEmpty()) {
			setErrorMessage(LaunchMessages.MCUMainTab_Program_not_specified);
			return false;
		}
		Set<String> seen = new HashSet<>();
		for (String program : programs) {
			// add returns false for a repeat. Lines are compared as written, before variable
			// substitution.
			if (!seen.add(program)) {
				setErrorMessage(LaunchMessages.MCUMainTab_Program_already_used);
				return false;
			}
			IPath path;
			try {
				// Variables such as ${workspace_loc:/p/app.elf} are expanded; if expansion fails,
				// the raw text is used as the path.
				path = new Path(VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(program));
			} catch (CoreException e) {
				path = new Path(program);
			}
			// A relative path such as Debug/app.elf becomes <project location>/Debug/app.elf.
			if (!path.isAbsolute()) {
				path = project.getLocation().append(path);
			}
			if (!path.toFile().exists()) {
				setErrorMessage(LaunchMessages.MCUMainTab_Program_does_not_exist);
				return false;
			}
		}
		return true;
	}

	@Override
	public AbstractLaunchConfigurationTab getAbstractLaunchConfigurationTab() {
		// Callers that hold the tab through IMxUMainTab get it back as the tab itself.
		return this;
	}
}
