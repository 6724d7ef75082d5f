/*
 * Label provider that wraps another provider, passing text, listener, label-property and dispose
 * calls through to it while supplying images itself. The image path for each element comes from
 * ObjectHelpers, and each path's Image is created once and then kept in a static map shared by all
 * instances, so every tree view reuses the same Image objects.
 */
package fr.nw.solmevik.views;

import fr.nw.solmevik.Activator;
import fr.nw.solmevik.base.ObjectHelpers;

import java.util.HashMap;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/*
 * Label provider using caching mechanism
 */

public class BaseTreeLabelProvider implements ILabelProvider
{
    /**
     * Keyed by image path; static, so each distinct path is loaded once for all providers.
     */
    protected static HashMap<String, Image> imgCache_ = new HashMap<String, Image>();
    ILabelProvider ref_;

    BaseTreeLabelProvider(ILabelProvider ref)
    {
        ref_ = ref;
    }

    @Override
    public Image getImage(Object element)
    {
        Image img = null;
        // Elements are cast to EObject, so the viewer must hold only EObjects; a null path gives a
        // null image, meaning no icon.
        String path = ObjectHelpers.getImagePath((EObject) element);
        if (path == null)
            return img;
        // The first request for a path creates the image and stores it; any later element with the
        // same path, in any view, gets that same instance.
        if (!imgCache_.containsKey(path))
        {
            ImageDescriptor id = Activator.getImageDescriptor(path);
            img = id.createImage();
            imgCache_.put(path, img);
        }
        else
        {
            img = imgCache_.get(path);
        }
        return img;
    }

    @Override
    public String getText(Object element)
    {
        return ref_.getText(element);
    }

    @Override
    public void addListener(ILabelProviderListener listener)
    {
        ref_.addListener(listener);
    }

    @Override
    public void dispose()
    {
        ref_.dispose();
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        return ref_.isLabelProperty(element, property);
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
        ref_.removeListener(listener);
    }
}
