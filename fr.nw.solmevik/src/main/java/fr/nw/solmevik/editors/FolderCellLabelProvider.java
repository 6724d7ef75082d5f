/*
 * Renders and edits one column of a folder table of Items. Each instance fixes a column kind,
 * price type and value type, builds its TableViewerColumn (header, width, sort listener, editing
 * support) and draws each cell's text, status image and background. Number formats, status images
 * and the blink color table are static and shared by all instances. The blink table is rebuilt
 * from preferences with the Blinker timer stopped, both at class load and when one of five listed
 * preferences changes. Price and yield cells of BondItem rows accept input. An edit copies the
 * row's price entry, computes the other value, and writes it back through one command on the
 * workspace command stack.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.Activator;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.base.Helpers;
import fr.nw.solmevik.preferences.BCPreferences;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import nw.bc.model.BondItem;
import nw.bc.model.Item;
import nw.bc.model.RTItemPrice;
import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class FolderCellLabelProvider extends AltRowCellLabelProvider {
    /**
     * Groups thousands and keeps up to two decimals, e.g. 1234.567 shows as "1,234.57"; also
     * parses edited prices, with the default locale's separators.
     */
    static DecimalFormat priceFormat = new DecimalFormat("#,###.##");
    static DecimalFormat durationFormat = new DecimalFormat("#,###.##");
    /**
     * Yields are stored as fractions and shown times 100 with one decimal, e.g. 0.04567 shows as
     * "4.6 %".
     */
    static NumberFormat yieldFormat = new DecimalFormat();
    /**
     * Indexed by the row's status value, so that value must be 0 to 3.
     */
    static final Image[] statusImages = {
        Activator.getImageDescriptor("/ressources/images/bullet_white.png").createImage(),
        Activator.getImageDescriptor("/ressources/images/bullet_yellow.png").createImage(),
        Activator.getImageDescriptor("/ressources/images/bullet_green.png").createImage(),
        Activator.getImageDescriptor("/ressources/images/bullet_red.png").createImage()};
    /**
     * First index is row parity (0 even, 1 odd), second the blink step; step 0 is the row
     * background and the last step is the blink color.
     */
    static Color[][] gradientBlinks_ = null;  
    static BlinkMode blinkMode_;
    static {
        yieldFormat.setMaximumFractionDigits(1);
        loadPreferences();
        BCPreferences.getPreferences().addPropertyChangeListener(new IPropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Only these five preferences rebuild the colors; other preference changes are
                // ignored.
                List<String> subscribedProperties = Arrays.asList(
                        BCPreferences.ROW_COLOR, BCPreferences.ROW_COLOR_ALT, BCPreferences.BLINK_COLOR, BCPreferences.BLINK_MODE, BCPreferences.BLINK_DURATION
                );
                
                if (subscribedProperties.contains(event.getProperty()))
                    loadPreferences();
            }
        });
    }
    private static void loadPreferences() {        
        // The timer is stopped while the table is rebuilt.
        Blinker.Instance.stopBlinkTimer();
        Blinker.Instance.loadPreferences();
        loadBackgroundColor();
        Color blinkcolor = BCPreferences.getColor(BCPreferences.BLINK_COLOR);
        blinkMode_ = BCPreferences.getBlinkMode();
        // With blinking off, the method returns before restarting the timer, so it stays stopped
        // and the color table is not rebuilt.
        if (blinkMode_==BlinkMode.Off)
            return;
        int blinksteps = Blinker.Instance.getBlinkStep();
        // Each entry of the previous table is disposed before the new table replaces it.
        if (gradientBlinks_!=null) {
            for (int i1=0;i1<2;i1++) {
                for (int i2=0;i2<gradientBlinks_[i1].length;i2++) {
                    gradientBlinks_[i1][i2].dispose(); 
                }
            }
        }
        // With a step count of 1, index 0 and the last index coincide, so the blink color
        // overwrites the background.
        gradientBlinks_ = new Color[2][blinksteps];
        for (int i1=0;i1<2;i1++) {
            gradientBlinks_[i1][0] = backgroundColors_[i1];
            gradientBlinks_[i1][blinksteps-1] = blinkcolor;  
        }    
        for (int i1=0;i1<2;i1++) {
            for (int i2=1;i2<blinksteps-1;i2++) {
                // Gradient mode mixes the two ends at fraction i2/(steps-1); e.g. 5 steps give
                // mixes at 0.25, 0.5 and 0.75. Any other mode that is not Off fills the middle
                // with the blink color.
                if (blinkMode_ == BlinkMode.Gradient)
                    gradientBlinks_[i1][i2] =
                           Helpers.averageColor(
                                gradientBlinks_[i1][0], 
                                gradientBlinks_[i1][blinksteps-1], (double) i2 / (blinksteps-1));
                else {
                    gradientBlinks_[i1][i2] = blinkcolor; 
                }
            }
        }
        Blinker.Instance.startBlinkTimer();
    }
    
    FolderColumnType colType_;
    RTPriceType priceType_;
    RTPriceValueType valueType_;

    public FolderCellLabelProvider(FolderColumnType colType, RTPriceType priceType, RTPriceValueType valueType)
    {
        colType_=colType;
        priceType_=priceType;
        valueType_=valueType;
    }
    
    /**
     * STATUS is 24 px with no sorting. FILLER is 0 px with weight 50, so it takes the spare width
     * and is not movable. LABEL is 250 px and price columns are 110 px. Only LABEL and price
     * columns sort on a header click, and only PRICE and YIELD columns can be edited.
     */
    public TableViewerColumn createTableViewerColumn(final TableViewer table, TableColumnLayout layout) {
        final TableViewerColumn viewerColumn = new TableViewerColumn(table, SWT.NONE);
        viewerColumn.setLabelProvider(this);
        TableColumn column = viewerColumn.getColumn();
        int size;
        if (colType_==FolderColumnType.STATUS) {
            column.setText("  ");
            column.setToolTipText("Item Status");
            size = 24;
        } else if (colType_==FolderColumnType.FILLER) {
            column.setText("");
            size = 0;
        } else{ 
            column.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    ((FolderContentProvider)table.getContentProvider()).setSortedColumn(
                        colType_, priceType_, valueType_);
                    table.refresh();
                }
            });
            if (colType_==FolderColumnType.LABEL) {
                column.setText("Label");
                size = 250;
            } else {
                size = 110;
                column.setText(priceType_.getLiteral()+" "+valueType_.getLiteral());
                if (valueType_==RTPriceValueType.PRICE) {
                    viewerColumn.setEditingSupport(new PriceNumberEditorSupport(table));
                } else if (valueType_==RTPriceValueType.YIELD) {
                    viewerColumn.setEditingSupport(new YieldNumberEditorSupport(table));
                }
            }
        }
        column.setWidth(size);
        if (colType_==FolderColumnType.FILLER) {
            layout.setColumnData(viewerColumn.getColumn(), new ColumnWeightData(50, size, true));
        } else {
            column.setMoveable(true);
            layout.setColumnData(viewerColumn.getColumn(), new ColumnPixelData(size, true, true));
        }

        return viewerColumn;
    } 
    
    /**
     * Builds a provider and its column in one call and returns the provider.
     */
    public static FolderCellLabelProvider createTableViewerColumn(TableViewer table, TableColumnLayout layout, FolderColumnType colType, 
            RTPriceType priceType, RTPriceValueType valueType) {
        FolderCellLabelProvider cl = new FolderCellLabelProvider(colType, priceType, valueType);
        cl.createTableViewerColumn(table, layout);
        return cl;
    }
    
    /**
     * The cell's element must be an Item and its widget a TableItem.
     */
    public void update(ViewerCell cell) {
        TableItem item = (TableItem) cell.getItem();
        Item rowItem = (Item) cell.getElement();
        String text = getText(rowItem);
        Image img = getImage(item, rowItem);
        Color backgrd = getBackground(item, rowItem);
        cell.setText(text);
        cell.setImage(img);        
        cell.setBackground(backgrd);
    }
  
    private RTItemPrice getPriceItem(Item item) {
        // The prices list is indexed by the price type's value, so each row needs an entry at that
        // index.
        return item.getPrices().get(priceType_.getValue());
    }
    /**
     * Replaces the entry at that index and updates the calculated prices and yields in one
     * command on the stack, so the whole edit is one undoable step and notifies viewers.
     */
    private void setPriceItem(final BondItem item, final RTItemPrice rtItemPrice, final boolean addCalculated) {
        Command cmd = new ChangeCommand(item) {
            @Override
            protected void doExecute() {
                item.getPrices().set(priceType_.getValue(), rtItemPrice);
                // A price edit passes true so calculated prices are added; a yield edit passes
                // false, having already set both price and yield.
                if (addCalculated)
                    item.addCalculatedPrices();
                item.calcDependantYields();
            }
        };
        WorkspaceInstance.WKI.getCommandStack().execute(cmd);
    }
    /**
     * Unset values and STATUS or FILLER columns give an empty string; quantity is shown as a plain
     * integer.
     */
    public String getText(Item rowItem)
    {
        String text = "";
        switch (colType_) {
            case RTPRICE:
                RTItemPrice priceItem = getPriceItem(rowItem);
                switch(valueType_) {
                    case PRICE:
                        if (priceItem.isSetPrice())
                            text = priceFormat.format(priceItem.getPrice());
                        break;
                    case QUANTITY:
                        if (priceItem.isSetQuantity()) 
                            text =  Integer.toString(priceItem.getQuantity());
                        break;
                    case YIELD:
                        if (priceItem.isSetYield())
                            text = yieldFormat.format(priceItem.getYield()*100.0)+" %";
                        break;
                    case DURATION:
                        if (priceItem.isSetDuration())
                            text = durationFormat.format(priceItem.getDuration());
                }
                break;
            case LABEL:
                text = rowItem.getName();
                break;
            case STATUS:
            case FILLER:
                // Do Nothing
                break;
        }
        return text;

    }

    public Image getImage(TableItem item, Item rowObject) {
        if (colType_==FolderColumnType.STATUS) {
            return statusImages[rowObject.getStatus().getValue()];
        }
        return null;
    }
    
    /**
     * Parity comes from the row's position in the view, e.g. row 3 uses the odd colors. Only a
     * price column with a value of its type can blink, and only when the Blinker holds an event
     * for this row with the same price and value types; the event's step picks the color.
     */
    public Color getBackground(TableItem item, Item rowItem) {
        int row = getViewRow(item);
        int i = row % 2;
        Color backgrd = backgroundColors_[i];
        if (blinkMode_!=BlinkMode.Off && 
            colType_==FolderColumnType.RTPRICE && 
            getPriceItem(rowItem).hasNumber(valueType_)) {
            Blinker.BlinkEv blinkInfo = Blinker.Instance.findBlink(rowItem, priceType_, valueType_);
            if (blinkInfo!=null && (blinkInfo.priceType_ == priceType_ && blinkInfo.valueType_==valueType_)) {
                backgrd = gradientBlinks_[i][blinkInfo._step];
            }
        }
        return backgrd;
    }
    
    /**
     * Only BondItem rows can be edited; the editor starts from the displayed text, so a yield cell
     * opens as e.g. "4.6 %".
     */
    abstract class NumberEditSupport extends EditingSupport {
        public NumberEditSupport(ColumnViewer viewer) {
            super(viewer);
        }

        @Override
        protected boolean canEdit(Object element) {
            return element instanceof BondItem;
        }

        @Override
        protected Object getValue(Object element) {
            return getText((BondItem)element);
        }
    }
    class PriceNumberEditorSupport extends NumberEditSupport {
        public PriceNumberEditorSupport(ColumnViewer viewer) {
            super(viewer);
        }
        @Override
        protected CellEditor getCellEditor(Object element) {
            TextCellEditor editor = new TextCellEditor(((TableViewer) getViewer()).getTable());
            editor.setValidator(new ICellEditorValidator() {
                @Override
                public String isValid(Object value) {
                    String result = null;
                    try {
                        // parse(String) accepts a leading number and ignores what follows, so "4.6
                        // %" or "12abc" pass; only text with no leading number is rejected.
                        priceFormat.parse((String)value);
                    } catch (NumberFormatException exc) {
                        result = "Not a valid integer";
                    } catch (ParseException e) {
                        result = "Not a valid number";
                    }
                    return result;
                }
            });
            return editor;
        }
        @Override
        protected void setValue(Object element, Object value) {
            BondItem rowItem = (BondItem) element;
            try {
                Number pricevalue = priceFormat.parse((String)value);
                // Works on a copy so the row's price entry is replaced only inside the command;
                // calcYield fills the copy's yield from the new price.
                RTItemPrice priceItem = EcoreUtil.copy(getPriceItem(rowItem));
                priceItem.setPrice(pricevalue.doubleValue());
                rowItem.calcYield(priceItem);
                setPriceItem(rowItem, priceItem, true);
                getViewer().update(element, null);
            } catch (ParseException ex) {
                // Do Nothing
            }
        }
    }
    class YieldNumberEditorSupport extends NumberEditSupport {
        public YieldNumberEditorSupport(ColumnViewer viewer) {
            super(viewer);
        }
        @Override
        protected CellEditor getCellEditor(Object element) {
            TextCellEditor editor = new TextCellEditor(((TableViewer) getViewer()).getTable());
            editor.setValidator(new ICellEditorValidator() {
                @Override
                public String isValid(Object value) {
                    String result = null;
                    try {
                        yieldFormat.parse((String)value);
                    } catch (NumberFormatException exc) {
                        result = "Not a valid integer";
                    } catch (ParseException e) {
                        result = "Not a valid number";
                    }
                    return result;
                }
            });
            return editor;
        }
        @Override

        protected void setValue(Object element, Object value) {
            BondItem rowItem = (BondItem) element;
            try {
                Number yieldvalue = yieldFormat.parse((String)value);
                // Input is a percentage, e.g. "4.6" becomes 0.046; calcInvYield returns the
                // matching price, or null, in which case nothing changes.
                Double d = rowItem.calcInvYield(yieldvalue.doubleValue()/100.0);
                if (d!=null) {
                    RTItemPrice priceItem = EcoreUtil.copy(getPriceItem(rowItem));
                    priceItem.setPrice(d);
                    priceItem.setYield(yieldvalue.doubleValue()/100.0);
                    setPriceItem(rowItem, priceItem, false);
                    getViewer().update(element, null);
                }
            } catch (ParseException ex) {
                // Do Nothing
            }       
            
        }

    }
}
