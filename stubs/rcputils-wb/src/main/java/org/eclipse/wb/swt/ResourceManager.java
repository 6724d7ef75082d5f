// Stand-in written for this project, replacing the third-party class org.eclipse.wb.swt.ResourceManager.
package org.eclipse.wb.swt;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Loads images from the files of installed bundles, once each.
 */
public class ResourceManager {

	private static final Map<String, Image> IMAGES = new HashMap<>();

	/** The image at the path inside the bundle, or null when the bundle or file is missing. */
	public static Image getPluginImage(String bundleSymbolicName, String path) {
		return IMAGES.computeIfAbsent(bundleSymbolicName + '|' + path, key -> {
			Bundle bundle = Platform.getBundle(bundleSymbolicName);
			URL url = bundle == null ? null : bundle.getEntry(path);
			return url == null ? null : ImageDescriptor.createFromURL(url).createImage(false);
		});
	}
}
