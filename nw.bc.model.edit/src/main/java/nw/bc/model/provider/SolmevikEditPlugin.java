package nw.bc.model.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The edit plug-in: strings come from plugin.properties and images from icons/ at the bundle
 * root, in OSGi through Implementation and outside it from the jar or folder holding this class.
 */
public final class SolmevikEditPlugin extends EMFPlugin {
	public static final SolmevikEditPlugin INSTANCE = new SolmevikEditPlugin();

	private static Implementation plugin;

	public SolmevikEditPlugin() {
		super(new ResourceLocator[] {});
	}

	@Override
	public ResourceLocator getPluginResourceLocator() {
		return plugin;
	}

	/**
	 * The bundle activator; it makes the bundle's resources the plug-in's.
	 */
	public static class Implementation extends EclipsePlugin {
		public Implementation() {
			super();
			plugin = this;
		}
	}
}
