package fr.nw.solmevik;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "fr.nw.solmevik"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Image of this bundle at the given path; a missing file gives the "missing image" picture so
	 * callers can always create it.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		ImageDescriptor id = imageDescriptorFromPlugin(PLUGIN_ID, path);
		return id != null ? id : ImageDescriptor.getMissingImageDescriptor();
	}
}
