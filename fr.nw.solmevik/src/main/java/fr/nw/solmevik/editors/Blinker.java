/*
 * Tracks table items whose prices should blink, and drives their redraw from a background timer.
 * Events are stored per item in a synchronized multimap. On each tick, the timer queues a
 * UI-thread refresh of every listed item and counts down each event's steps, dropping the event
 * when its count reaches zero. stopBlinkTimer cancels the timer and clears pending events.
 */
package fr.nw.solmevik.editors;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.preferences.BCPreferences;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nw.bc.model.Item;
import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.jface.viewers.TableViewer;

public class Blinker
{
	// inner class to hold blinking information
	static final class BlinkEv
	{
		public BlinkEv(TableViewer tableViewer_, Item item_, RTPriceType priceType_, RTPriceValueType valueType_)
		{
			this.tableViewer_ = tableViewer_;
			this.item_ = item_;
			this.priceType_ = priceType_;
			this.valueType_ = valueType_;
			// The countdown starts one below the step count; with 3 steps it starts at 2, so the
			// event survives two ticks.
			_step=Instance.getBlinkStep()-1;
		}
		
		public void reset()
		{
			_step=Instance.getBlinkStep()-1;
		}
		
		RTPriceType priceType_;
		RTPriceValueType valueType_;		
		Item item_;
		TableViewer tableViewer_;
		int _step;
	}
	
	// shared instance
	public static Blinker Instance = new Blinker();

	Multimap<Item, BlinkEv> _blinkList =  Multimaps.synchronizedMultimap(ArrayListMultimap.<Item, BlinkEv>create());
			
	Timer _blinktimer = null;
	
	protected int getPeriod()
	{
		// In Constant mode, a tick lasts at least a third of the blink duration; for example, a
		// duration of 900 and a period of 100 give max(300, 100) = 300 ms.
		if( BCPreferences.getBlinkMode() ==BlinkMode.Constant )
			return Math.max(BCPreferences.getPreferences().getInt(BCPreferences.BLINK_DURATION)/3, BCPreferences.getPreferences().getInt(BCPreferences.BLINK_PERIOD));
		
		return BCPreferences.getPreferences().getInt(BCPreferences.BLINK_PERIOD);
	}

	protected void loadPreferences()
	{
		// Number of ticks a blink lasts; for example, 900 / 300 = 3. Any value of 2 or less is
		// raised to 2.
		blinkStep_ = BCPreferences.getPreferences().getInt(BCPreferences.BLINK_DURATION) / getPeriod();
		if( blinkStep_ <= 2 ) 
			blinkStep_= 2;
	}
			

	int blinkStep_;
	public int getBlinkStep()
	{
		return blinkStep_;
	}

	/**
	 * start the blink timer unless blinking is turned off
	 */
	public void startBlinkTimer()
	{
		if( _blinktimer == null && BCPreferences.getBlinkMode() != BlinkMode.Off )
		{
			_blinktimer = new Timer("BlinkTimer",true);
			_blinktimer.schedule(new BlinkTimer(), 0, getPeriod());
		}
	}

	public void stopBlinkTimer()
	{
		if( _blinktimer != null )
		{
			_blinktimer.cancel();
			_blinktimer = null;
		}
		synchronized(_blinkList)
		{
		       _blinkList.clear();
		}
	}

	/**
	 * find blinking information for the current price type and item in table
	 * @param item
	 * @param priceType
	 * @param valueType
	 * @return the matching blink information, or null
	 */
	public BlinkEv findBlink( final Item item, final RTPriceType priceType, final RTPriceValueType valueType )
	{
		// Searching a copy avoids walking the live view while the timer thread removes events.
		ArrayList<BlinkEv> itemList = new ArrayList<>(_blinkList.get(item));
		Optional<BlinkEv> found = Iterables.tryFind(itemList, new Predicate<BlinkEv>()
		{
			@Override
			public boolean apply(BlinkEv ev)
			{
				// Matching uses identity rather than equals on the item and on both enum values.
				if ((ev.item_ == item) && (ev.priceType_ == priceType) && (ev.valueType_ == valueType))
					return true;
				return false;
			}
		});

		return found.orNull();
	}

	/**
	 * add a new blink information
	 * @param ev
	 */
	public void addBlink(BlinkEv ev)
	{
		// Events added while no timer is running are dropped, since nothing would count them down
		// or remove them.
		if (_blinktimer != null)
			_blinkList.put(ev.item_, ev);		
	}
	
	class BlinkTimer extends TimerTask
	{
		public void run() 
		{
			// Keys and each item's events are copied into arrays, so removals inside the loop do
			// not disturb iteration.
			Item items[] = _blinkList.keySet().toArray(new Item[0]);
			for (final Item item : items)
			{
				BlinkEv evs[] = _blinkList.get(item).toArray(new BlinkEv[0]);
				if (evs.length > 0)
				{
					final TableViewer tableviewer = evs[0].tableViewer_;
					Application.APP.asyncExec(new Runnable(){
		            	@Override
		            	public void run()
		            	{
							tableviewer.update(item, null);
		            	}
		            });
				
					for (BlinkEv ev: evs)
					{
						ev._step--;
						if (ev._step <= 0)
							_blinkList.remove(item,ev);
					}
				}
			}
		}
	}
}
