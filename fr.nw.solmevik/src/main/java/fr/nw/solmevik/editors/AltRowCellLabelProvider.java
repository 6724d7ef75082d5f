/*
 * Paints table rows in two alternating background colours taken from the preferences, and reloads
 * them whenever either row-colour preference changes. The static colour pair is shared by all
 * instances and by EraseBackgroundHandler, which picks a colour from the row's position in its
 * table.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.preferences.BCPreferences;

import java.util.Arrays;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

@SuppressWarnings("restriction")
public class AltRowCellLabelProvider extends ColumnLabelProvider
{
	/**
	 * Index 0 holds the even-row colour and index 1 the odd-row colour; the whole array is
	 * replaced on each reload.
	 */
	protected static Color backgroundColors_[] = null;
	
	public static Color getDefaultBackground()
	{
		return AltRowCellLabelProvider.backgroundColors_[0];
	}
	
	protected static void loadBackgroundColor()
	{
		// The previous pair is disposed before being replaced, because SWT colours hold native
		// resources.
		if (backgroundColors_ != null)
			for( int i=0;i<2;i++)
				backgroundColors_[i].dispose();
		backgroundColors_ = new Color[]{
                BCPreferences.getColor(BCPreferences.ROW_COLOR),
                BCPreferences.getColor(BCPreferences.ROW_COLOR_ALT)
                };		
	}

	static
	{
		loadBackgroundColor();
		BCPreferences.getPreferences().addPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// Only the two row-colour keys trigger a reload; other preference changes are
				// ignored.
				if (Arrays.asList(BCPreferences.ROW_COLOR, BCPreferences.ROW_COLOR_ALT).contains(event.getProperty()))
					loadBackgroundColor();
			}
		});
	}
	
	public static int getViewRow(TableItem item_)
	{
		int idx = item_.getParent().indexOf(item_);
		// An item that is not found in its table counts as row 0, so it gets the even-row colour.
		return idx > -1 ? idx:0;
	}
	
    public static class EraseBackgroundHandler implements Listener
    {
        @Override
        public void handleEvent(Event event)
        {
            Color bk=getDefaultBackground();
            if( event.item instanceof TableItem)
            {
            	int row = getViewRow((TableItem)event.item); 
				// Even rows use index 0 and odd rows index 1; for example, row 3 gives 3 % 2 = 1.
				bk = backgroundColors_[row % 2];
            }
            // A cell showing an image is not filled, so its image (the status bullet) stays drawn.
            if (!(event.item instanceof TableItem && ((TableItem) event.item).getImage(event.index) != null))
            {
                event.gc.setBackground(bk);
                event.gc.fillRectangle(event.getBounds());
            }
        }
    }

}
