/*
 * Keeps one shared price ladder: a list of row trackers ordered from upperLimit downward, with row
 * indices for the current, high, low, open and previous-close prices and for the spread of offer
 * and bid rows. getInstance builds the single instance with every index at -1. prepare empties
 * rows and indices, addRow appends trackers, and attach (only once loaded is true) maps a quote
 * and order book onto rows through indexForPrice. The rows marked by one attach are recorded so
 * that the next call can blank them first, and pending Handler messages tied to a changed row can
 * be removed through requestIds.
 */
package unnamed;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public final class SpeedState {
	/**
	 * The single instance getInstance creates on first call and returns on every later call.
	 */
	public static volatile SpeedState instance;
	public boolean loaded;
	public int selectedIndex;
	public StateCallback callback;
	public SparseIntArray requestIds;
	public Random random;
	/**
	 * Side codes as set by attach: 1 by default, 3 when the current price equals an offer level,
	 * and 2 when it equals a bid level.
	 */
	public int currentSide;
	public int previousSide;
	public ArrayList rows;
	public String anchorValue;
	public long upperLimit;
	public long lowerLimit;
	public long tickUnit;
	public float halfTick;
	public long currentPrice;
	public int centerIndex;
	public int previousIndex;
	public int highRow;
	public int lowRow;
	public int openRow;
	public int basePriceRow;
	public boolean splitMode;
	public long splitBoundary;
	public long splitStep;
	public float halfSplitStep;
	public int rowCount;
	public int splitRowCount;
	public int anchorIndex;
	public int primaryMaxIndex;
	public int secondaryMaxIndex;
	public int primaryMinIndex;
	public int secondaryMinIndex;
	/**
	 * Row index per book level from the last attach, one slot per depth level; -1 marks a slot
	 * with no row.
	 */
	public int[] primaryIndices;
	public int[] secondaryIndices;
	/**
	 * Maps a row index to a SpeedEntry whose orders cancelPendingMessages walks.
	 */
	public SparseArray levels;
	public int scrollBase;
	public DecimalRecord selectedOrder;

	/**
	 * The null check and the assignment are not synchronized, so two threads arriving first
	 * together could each build an instance; the last assignment wins.
	 */
	public static SpeedState getInstance() {
		if (instance == null) {
			SpeedState speedState = new SpeedState();
			// Initial capacity for 3000 rows, which the ladder can grow past.
			speedState.rows = new ArrayList(3000);
			speedState.anchorValue = null;
			speedState.upperLimit = 0L;
			speedState.tickUnit = 0L;
			speedState.halfTick = 0.0f;
			speedState.currentPrice = 0L;
			// -1 means no row; indexForPrice returns the same value for a price off the ladder.
			speedState.centerIndex = -1;
			speedState.currentSide = 1;
			speedState.previousIndex = -1;
			speedState.previousSide = 1;
			speedState.highRow = -1;
			speedState.lowRow = -1;
			speedState.openRow = -1;
			speedState.basePriceRow = -1;
			speedState.splitMode = false;
			speedState.splitBoundary = 0L;
			speedState.splitStep = 0;
			speedState.halfSplitStep = 0.0f;
			speedState.rowCount = 0;
			speedState.splitRowCount = 0;
			speedState.anchorIndex = -1;
			speedState.primaryMaxIndex = -1;
			speedState.secondaryMaxIndex = -1;
			speedState.primaryMinIndex = -1;
			speedState.secondaryMinIndex = -1;
			speedState.primaryIndices = null;
			speedState.secondaryIndices = null;
			// Creates a map that is not stored anywhere.
			new HashMap();
			speedState.levels = new SparseArray();
			speedState.loaded = false;
			speedState.selectedIndex = -1;
			speedState.callback = null;
			speedState.requestIds = new SparseIntArray();
			speedState.random = new Random();
			instance = speedState;
		}
		return instance;
	}

	/**
	 * Appends a row with both the current and previous status set to 1 and their text and detail
	 * empty; primaryText becomes its key and secondaryText its title.
	 */
	public final void addRow(String primaryText, String secondaryText) {
		ChangeTracker changeTracker = new ChangeTracker();
		changeTracker.status = 1;
		changeTracker.currentText = "";
		changeTracker.currentDetail = "";
		changeTracker.previousStatus = 1;
		changeTracker.previousText = "";
		changeTracker.previousDetail = "";
		changeTracker.key = primaryText;
		changeTracker.title = secondaryText;
		this.rows.add(changeTracker);
	}

	/**
	 * For each order on the row's level, requestIds maps the order's messageKey to a Handler
	 * message code, where 0 means none. A found code is removed from the map and its queued
	 * messages from the handler, so a second call finds nothing. A row with no level does nothing.
	 */
	public final void cancelPendingMessages(int i, Handler handler) {
		SparseIntArray sparseIntArray = this.requestIds;
		SpeedEntry speedEntry = (SpeedEntry)this.levels.get(i);
		if (speedEntry != null) {
			ArrayList itemList = speedEntry.orders;
			if (itemList.size() > 0) {
				for (int i2 = 0; i2 < itemList.size(); i2++) {
					OrderItem speedItem = null;
					if (i2 >= 0 && i2 < itemList.size()) {
						speedItem = (OrderItem)itemList.get(i2);
					}
					int messageId = sparseIntArray.get(speedItem.messageKey);
					if (messageId != 0) {
						sparseIntArray.delete(speedItem.messageKey);
						handler.removeMessages(messageId);
					}
				}
			}
		}
	}

	/**
	 * Clears rows, indices, message ids and levels and sets loaded to false, so attach does
	 * nothing until loaded is set again. Price limits, tick sizes and split settings are left as
	 * they were.
	 */
	public final void prepare() {
		this.loaded = false;
		this.previousIndex = -1;
		this.centerIndex = -1;
		this.previousSide = 1;
		this.currentSide = 1;
		this.openRow = -1;
		this.basePriceRow = -1;
		this.lowRow = -1;
		this.highRow = -1;
		this.primaryMaxIndex = -1;
		this.secondaryMaxIndex = -1;
		this.primaryMinIndex = -1;
		this.secondaryMinIndex = -1;
		this.primaryIndices = null;
		this.secondaryIndices = null;
		this.rows.clear();
		this.requestIds.clear();
		this.levels.clear();
	}

	/**
	 * Replaces the contents of arrayList with up to i2 rows starting at i. A negative start is
	 * first clamped to 0. The end is capped at the row count: with 10 rows, i = 8 and i2 = 5, the
	 * end 13 becomes 10 and rows 8 and 9 are copied. A start past the row count throws.
	 */
	public final void copyRange(ArrayList arrayList, int i, int i2) {
		ArrayList arrayList2 = this.rows;
		arrayList.clear();
		if (i < 0) {
			i = 0;
		}
		int end = i2 + i;
		arrayList.addAll(arrayList2.subList(i, end > arrayList2.size() ? arrayList2.size() : end));
	}

	public final ChangeTracker getEntry(int i) {
		return (ChangeTracker)this.rows.get(i);
	}

	/**
	 * Row 0 holds upperLimit, and each row below it is one tickUnit lower. Adding half a step
	 * before dividing rounds to the nearest row. For example, upperLimit 1000, tickUnit 10,
	 * halfTick 5 and price 980 give (20 + 5) / 10 = 2.5, which casts to row 2.
	 */
	public final int indexForPrice(long price) {
		ArrayList arrayList = this.rows;
		int i;
		if (this.splitMode) {
			long splitPrice = this.splitBoundary;
			// In split mode, prices below splitBoundary continue after the first splitRowCount
			// rows with their own step. For example, boundary 500, step 5, half step 2.5, 50 split
			// rows and price 490 give (10 + 2.5) / 5 = 2.5, which casts to 2, plus 50, so row 52.
			if (price < splitPrice) {
				i = ((int)((splitPrice - price + this.halfSplitStep) / this.splitStep)) + this.splitRowCount;
			} else {
				// The half-step term is a float, so the division is in float. A zero step gives
				// infinity, which casts to an out-of-range int, or NaN, which casts to 0, instead
				// of throwing.
				i = (int)((this.upperLimit - price + this.halfTick) / this.tickUnit);
			}
		} else {
			i = (int)((this.upperLimit - price + this.halfTick) / this.tickUnit);
		}
		if (i >= 0 && i < arrayList.size()) {
			return i;
		}
		arrayList.size();
		return -1;
	}

	/**
	 * Does nothing until loaded is true. Otherwise it blanks the rows marked last time, places the
	 * quote's key prices on rows, marks each offer level with status 3 and each bid level with
	 * status 2, and records their row indices and their min and max rows.
	 */
	public final void attach(FeedHandler feedHandler, Handler handler) {
		ArrayList arrayList = this.rows;
		if (this.loaded) {
			QuoteData quoteData = feedHandler.quote;
			OrderBook orderBook = feedHandler.book;
			int[] iArr = this.primaryIndices;
			int i6 = 0;
			// Clears the rows marked by the previous update, skipping the -1 slots.
			if (iArr != null) {
				for (int i : iArr) {
					if (i == -1) {
						continue;
					}
					ChangeTracker changeTracker = (ChangeTracker)arrayList.get(i);
					changeTracker.status = 1;
					changeTracker.currentText = "";
					changeTracker.currentDetail = "";
				}
				for (int i2 : this.secondaryIndices) {
					if (i2 == -1) {
						continue;
					}
					ChangeTracker changeTracker2 = (ChangeTracker)arrayList.get(i2);
					changeTracker2.status = 1;
					changeTracker2.currentText = "";
					changeTracker2.currentDetail = "";
				}
			} else {
				// On the first call, the index arrays take the book's depth and are filled with
				// -1. Later books are indexed into these same arrays, so their depth must not
				// exceed it.
				int depth = orderBook.depth;
				int[] iArr2 = this.primaryIndices = new int[depth];
				this.secondaryIndices = new int[depth];
				Arrays.fill(iArr2, -1);
				Arrays.fill(this.secondaryIndices, -1);
			}
			this.highRow = indexForPrice(NumberFormats.parseNumber(quoteData.high));
			this.lowRow = indexForPrice(NumberFormats.parseNumber(quoteData.low));
			this.openRow = indexForPrice(NumberFormats.parseNumber(quoteData.open));
			this.basePriceRow = indexForPrice(NumberFormats.parseNumber(quoteData.prevClose));
			// The previous center row and side are saved before the new price moves them.
			this.previousIndex = this.centerIndex;
			this.previousSide = this.currentSide;
			this.centerIndex = indexForPrice(this.currentPrice = NumberFormats.parseNumber(quoteData.price));
			this.primaryMinIndex = -1;
			this.primaryMaxIndex = -1;
			this.secondaryMinIndex = -1;
			this.secondaryMaxIndex = -1;
			for (int i4 = 0; i4 < orderBook.depth; i4++) {
				DepthLevel depthLevel = (DepthLevel)orderBook.offers.get(i4);
				long levelPrice = NumberFormats.parseNumber(depthLevel.price);
				// A zero price ends the level list, so levels after it are ignored.
				if (levelPrice == 0L) {
					break;
				}
				// currentSide is only ever raised here and in the bid loop. Bids run second, so a
				// price found on both sides ends as 2.
				if (levelPrice == this.currentPrice) {
					this.currentSide = 3;
				}
				int index = indexForPrice(levelPrice);
				if (index != -1) {
					ChangeTracker changeTracker3 = (ChangeTracker)arrayList.get(index);
					this.primaryIndices[i4] = index;
					changeTracker3.status = 3;
					changeTracker3.currentText = depthLevel.quantity;
					changeTracker3.currentDetail = depthLevel.count;
					// Only when the feature flag is on and the tracker reports a change are that
					// row's pending messages cancelled.
					if (FeatureFlags.cancelOnChange && changeTracker3.hasChanged()) {
						cancelPendingMessages(index, handler);
					}
					// -1 means no offer row has been found yet this call, so the first index found
					// is taken as the minimum.
					int minIndex = this.primaryMinIndex;
					if (minIndex == -1) {
						this.primaryMinIndex = index;
					} else if (minIndex > index) {
						this.primaryMinIndex = index;
					}
					if (this.primaryMaxIndex < index) {
						this.primaryMaxIndex = index;
					}
				}
			}
			for (; i6 < orderBook.depth; i6++) {
				DepthLevel depthLevel2 = (DepthLevel)orderBook.bids.get(i6);
				long levelPrice2 = NumberFormats.parseNumber(depthLevel2.price);
				if (levelPrice2 == 0L) {
					break;
				}
				if (levelPrice2 == this.currentPrice) {
					this.currentSide = 2;
				}
				int index2 = indexForPrice(levelPrice2);
				if (index2 != -1) {
					ChangeTracker changeTracker4 = (ChangeTracker)arrayList.get(index2);
					this.secondaryIndices[i6] = index2;
					changeTracker4.status = 2;
					changeTracker4.currentText = depthLevel2.quantity;
					changeTracker4.currentDetail = depthLevel2.count;
					if (FeatureFlags.cancelOnChange && changeTracker4.hasChanged()) {
						cancelPendingMessages(index2, handler);
					}
					// Same min/max tracking as for offers, here over the bid rows.
					int minIndex2 = this.secondaryMinIndex;
					if (minIndex2 == -1) {
						this.secondaryMinIndex = index2;
					} else if (minIndex2 > index2) {
						this.secondaryMinIndex = index2;
					}
					if (this.secondaryMaxIndex < index2) {
						this.secondaryMaxIndex = index2;
					}
				}
			}
			// The parsed totals are discarded. A non-null total that is not an int still throws
			// NumberFormatException out of attach, after the rows have already been updated.
			String thirdCount = orderBook.totalOfferCount;
			if (thirdCount != null) {
				Integer.parseInt(thirdCount);
			}
			String firstCount = orderBook.totalOfferQty;
			if (firstCount != null) {
				Integer.parseInt(firstCount);
			}
			String fourthCount = orderBook.totalBidCount;
			if (fourthCount != null) {
				Integer.parseInt(fourthCount);
			}
			String secondCount = orderBook.totalBidQty;
			if (secondCount == null) {
				return;
			}
			Integer.parseInt(secondCount);
		}
	}
}
