/*
 * Feeds a virtual table with a folder's items in sorted order and keeps the rows in step with
 * model changes. inputChanged attaches this adapter to the new folder and builds the sorted list,
 * and updateElement then hands the viewer one item per requested index. setSortedColumn picks the
 * sort column or flips the direction, then re-sorts. Model notifications are moved onto the UI
 * thread. A folder change re-sorts and refreshes the table, while an item or price change updates
 * one row and, for non-USER prices, starts or resets a blink.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nw.bc.model.Folder;
import nw.bc.model.Item;
import nw.bc.model.RTItemPrice;
import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class FolderContentProvider extends EContentAdapter implements ILazyContentProvider {
	TableViewer viewer_;
	Folder folder_;
	List<Item> sortedItem_;
	
	/**
	 * Identifies a sort column by the label flag plus price type and value type; equals compares
	 * the enums by identity, so clicking the same column twice yields equal objects.
	 */
	static class SortedColumn {
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final SortedColumn other = (SortedColumn) obj;
			if (bSortedLabel_ != other.bSortedLabel_)
				return false;
			if (sortedPriceType_ != other.sortedPriceType_)
				return false;
			if (sortedValueType_ != other.sortedValueType_)
				return false;
			return true;
		}

		boolean bSortedLabel_;
		RTPriceType sortedPriceType_ = null;
		RTPriceValueType sortedValueType_ = null;
		
		public SortedColumn(boolean bSortedLabel_, RTPriceType sortedPriceType_, RTPriceValueType sortedValueType_) {
			super();
			this.bSortedLabel_ = bSortedLabel_;
			this.sortedPriceType_ = sortedPriceType_;
			this.sortedValueType_ = sortedValueType_;
		}
		public boolean isLabel() {
			return bSortedLabel_;
		}
		public RTPriceType getPriceType() {
			return sortedPriceType_;
		}
		public RTPriceValueType getValueType() {
			return sortedValueType_;
		}
	}
	/**
	 * Null until inputChanged receives a folder or setSortedColumn picks a label or price column.
	 */
	SortedColumn sortCol_;
	/**
	 * True means ascending; the comparator negates its result when this is false.
	 */
	boolean bSortedUp_ = true;

	@Override
	public void dispose() {
		// Clearing the viewer makes late async notifications return early in
		// notifyChangedInUiThread.
		viewer_ = null;
	}

	
	/**
	 * Uses the sort column's price type value as the key into the item's prices, so it is only
	 * meaningful when the sort column is a price column.
	 */
	private RTItemPrice getPriceItem(Item el) {
		return el.getPrices().get(this.sortCol_.getPriceType().getValue());
	}

	/**
	 * Copies the folder's items, sorts the copy and resets the row count; viewer_, folder_ and
	 * sortCol_ must all be set. Example: prices 1.0 and 3.0 compare to -1, which is negated to 1
	 * when descending, so 3.0 comes first.
	 */
	public void refreshSortedColumn() {
		sortedItem_ = new ArrayList<>(folder_.getItems());
		
		Collections.sort(sortedItem_, new Comparator<Item>() {
			@Override
			public int compare(Item o1, Item o2) {
				int res = 0;
				
				if (sortCol_.isLabel())
					res = o1.getName().compareTo(o2.getName());
				else {
					final RTItemPrice p1 = getPriceItem(o1);
					final RTItemPrice p2 = getPriceItem(o2);
					// A value type not listed leaves res at 0, and since Collections.sort is
					// stable those items keep their folder order.
					switch (sortCol_.getValueType()) {
					case PRICE:
						res = Double.compare(p1.getPrice(), p2.getPrice());
						break;
					case QUANTITY:
						res = Double.compare(p1.getQuantity(), p2.getQuantity());
						break;
					case YIELD:
						res = Double.compare(p1.getYield(), p2.getYield());
						break;
					case DURATION:
						res = Double.compare(p1.getDuration(), p2.getDuration());
						break;
					
					}
				}
				if (!bSortedUp_)
					res = -res;
				return res;
			}
		});
		// The virtual table only learns the row count here; it then fills the rows on demand
		// through updateElement.
		viewer_.setItemCount(sortedItem_.size());
	}

	/**
	 * STATUS and FILLER columns leave the sort unchanged but still trigger a re-sort. Example: the
	 * first click on a price column selects it, and a second click on the same column flips
	 * bSortedUp_.
	 */
	public void setSortedColumn(FolderColumnType type, RTPriceType priceType, RTPriceValueType vtype) {
		if (type == FolderColumnType.LABEL || type == FolderColumnType.RTPRICE) {
			
			SortedColumn col = new SortedColumn(type == FolderColumnType.LABEL, priceType, vtype);
			
			// equals returns false for a null sortCol_, so the first choice always becomes the
			// sort column.
			if (col.equals(sortCol_)) { // click again so toggle the direction
				bSortedUp_ = !bSortedUp_;
			} else 
				sortCol_ = col;
			
		}
		refreshSortedColumn();
	}
	
	@Override
	public void notifyChanged(final Notification msg) {
		// Removal of this adapter is ignored, so detaching from the old folder triggers no
		// refresh.
		if (msg.getEventType() == Notification.REMOVING_ADAPTER)
			return;
		// SWT widgets may only be touched on the display thread, so model changes from other
		// threads are posted asynchronously.
		if (Application.APP.getDisplay().getThread().equals(Thread.currentThread())) {
			notifyChangedInUiThread(msg);
		} else {
			Application.APP.asyncExec(new Runnable() {
				
				@Override
				public void run() {
					notifyChangedInUiThread(msg);
				}
			});
		}
	}
	
	/**
	 * Maps an RTItemPrice feature ID to the value type shown for it; IDs other than 0 to 3 give
	 * null.
	 */
	static RTPriceValueType convertTo(int type) {
		switch(type) {
		case 0 : return RTPriceValueType.PRICE;
		case 1 : return RTPriceValueType.QUANTITY;
		case 2 : return RTPriceValueType.DURATION;
		case 3 : return RTPriceValueType.YIELD;
		default:
			break;
		}
		return null;
	}
	
	void notifyChangedInUiThread(Notification msg) {
		// Lets EContentAdapter attach itself to newly contained objects, so changes on added items
		// and prices are reported too.
		super.notifyChanged(msg);
		// A notification that arrives while the viewer is busy or disposed is dropped, not queued.
		if (viewer_==null || viewer_.isBusy())
			return;
		// A folder-level change can add or remove items, so the order and the row count are
		// rebuilt.
		if (msg.getNotifier() instanceof Folder) {
			refreshSortedColumn();
			viewer_.refresh();
		} else {
			Item updateItem = null;  
			if (msg.getNotifier() instanceof Item)
				updateItem = (Item)msg.getNotifier();
			else if (msg.getNotifier() instanceof RTItemPrice) {
				RTItemPrice price = (RTItemPrice) msg.getNotifier();
				updateItem = price.getParent();
				// USER prices never blink. Each item, price type and value type has at most one
				// blink, and a repeated change restarts the existing one.
				if (updateItem != null && price.getType()!=RTPriceType.USER) {					
					RTPriceValueType featureIdType = convertTo(msg.getFeatureID(RTItemPrice.class));
					
					Blinker.BlinkEv blinkEv = Blinker.Instance.findBlink(updateItem, price.getType(), featureIdType);
					if (blinkEv==null) {
						Blinker.Instance.addBlink(new Blinker.BlinkEv(viewer_, updateItem, price.getType(), featureIdType));
					} else {
						blinkEv.reset();
					}
				}
			}
			// Only this row's labels are updated; the order is not recomputed, so a row whose sort
			// value changed stays in place until the next folder change or sort.
			if (updateItem != null)  {
				viewer_.update(updateItem, null);
			}
		}
	}

								

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		// Assumes a TableViewer and Folder inputs, and moves the adapter from the old folder to
		// the new one so only the shown folder is observed.
		this.viewer_ = (TableViewer) viewer;
		Folder oldFolder = (Folder) oldInput;
		Folder newFolder = (Folder) newInput;
		if (oldFolder != null) {
			oldFolder.eAdapters().remove(this);
		}
		if (newFolder != null) {
			newFolder.eAdapters().add(this);
		}
		folder_ = newFolder;
		if (folder_!=null) {
			// This builds sortedItem_ and the row count. The first input is sorted by label; a new
			// input keeps the current sort column and direction.
			if (sortCol_ == null)
				sortCol_ = new SortedColumn(true, null, null);
			refreshSortedColumn();
		}
	}

	@Override
	public void updateElement(int index) {
		// Indices past the sorted list are ignored.
		if (index < sortedItem_.size()) {
			viewer_.replace(sortedItem_.get(index), index);
		}
	}
}
