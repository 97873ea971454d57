package fr.ac6.mcu.debug;

import java.io.ByteArrayInputStream;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Shell;

/**
 * Projects, configurations and tab controls for the tests, made as the IDE makes them.
 */
public class TestProjects {

	/**
	 * An open project with that MCU build option (none when null) and those ELF files.
	 */
	public static IProject create(String name, String mcu, String... binaries) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		if (mcu != null) {
			IEclipsePreferences settings = new ProjectScope(project).getNode("org.eclipse.cdt.managedbuilder.core");
			settings.put("fr.ac6.managedbuild.option.gnu.cross.mcu", mcu);
			settings.flush();
		}
		for (String binary : binaries) {
			IFile file = project.getFile(binary);
			if (file.getParent() instanceof IFolder folder && !folder.exists())
				folder.create(true, true, null);
			file.create(new ByteArrayInputStream(new byte[] { 0x7f, 'E', 'L', 'F', 1, 1, 1 }), true, null);
		}
		return project;
	}

	/**
	 * A new configuration of the MCU type, of that project when not null.
	 */
	public static ILaunchConfigurationWorkingCopy newConfiguration(String name, IProject project) throws Exception {
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("fr.ac6.mcu.debug.config.launchType").newInstance(null, name);
		if (project != null)
			config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, project.getName());
		return config;
	}

	/**
	 * Creates the tab's control in a scrolled composite, as the launch dialog does.
	 */
	public static <T extends ILaunchConfigurationTab> T withControl(T tab) {
		ScrolledComposite parent = new ScrolledComposite(new Shell(), SWT.V_SCROLL);
		tab.createControl(parent);
		parent.setContent(tab.getControl());
		return tab;
	}
}
