package unnamed;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * Process-wide row table. Row 0 is topPrice, and higher indices go down in price. An index of -1
 * always means "no row".
 */
public final class SpeedState {
	public static volatile SpeedState instance;
	public boolean active;
	public int selectedIndex;
	public StateCallback callback;
	public SparseIntArray messageIds;
	public Random random;
	public int currentSide;
	public int previousSide;
	public ArrayList entries;
	public long basePrice;
	public long topPrice;
	public long tickSize;
	public float rounding;
	public long currentPrice;
	public int currentIndex;
	public int previousIndex;
	public int firstMarkIndex;
	public int secondMarkIndex;
	public int thirdMarkIndex;
	public int fourthMarkIndex;
	public boolean splitTicks;
	public long splitPrice;
	public int lowerTickSize;
	public float lowerRounding;
	public int auxCount;
	public int splitIndex;
	public int auxIndex;
	public int primaryMaxIndex;
	public int secondaryMaxIndex;
	public int primaryMinIndex;
	public int secondaryMinIndex;
	public int[] primaryIndices;
	public int[] secondaryIndices;
	public SparseArray groups;

	/**
	 * Created on first call. Every index starts at -1 and the side fields start at 1.
	 */
	public static SpeedState getInstance() {
		if (instance == null) {
			SpeedState speedState = new SpeedState();
			// Preallocates room for 3000 rows.
			speedState.entries = new ArrayList(3000);
			speedState.basePrice = 0L;
			speedState.topPrice = 0L;
			speedState.tickSize = 0L;
			speedState.rounding = 0.0f;
			speedState.currentPrice = 0L;
			speedState.currentIndex = -1;
			speedState.currentSide = 1;
			speedState.previousIndex = -1;
			speedState.previousSide = 1;
			speedState.firstMarkIndex = -1;
			speedState.secondMarkIndex = -1;
			speedState.thirdMarkIndex = -1;
			speedState.fourthMarkIndex = -1;
			speedState.splitTicks = false;
			speedState.splitPrice = 0L;
			speedState.lowerTickSize = 0;
			speedState.lowerRounding = 0.0f;
			speedState.auxCount = 0;
			speedState.splitIndex = 0;
			speedState.auxIndex = -1;
			speedState.primaryMaxIndex = -1;
			speedState.secondaryMaxIndex = -1;
			speedState.primaryMinIndex = -1;
			speedState.secondaryMinIndex = -1;
			speedState.primaryIndices = null;
			speedState.secondaryIndices = null;
			new HashMap();
			speedState.groups = new SparseArray();
			speedState.active = false;
			speedState.selectedIndex = -1;
			speedState.callback = null;
			speedState.messageIds = new SparseIntArray();
			speedState.random = new Random();
			instance = speedState;
		}
		return instance;
	}

	/**
	 * New rows start at side 1 with empty level and extra texts.
	 */
	public final void addEntry(String primaryText, String secondaryText) {
		ChangeTracker changeTracker = new ChangeTracker();
		changeTracker.side = 1;
		changeTracker.levelText = "";
		changeTracker.levelInfo = "";
		changeTracker.state = 1;
		changeTracker.extraText = "";
		changeTracker.noteText = "";
		changeTracker.primaryText = primaryText;
		changeTracker.secondaryText = secondaryText;
		this.entries.add(changeTracker);
	}

	/**
	 * Cancels the handler messages queued for every item of group i. SparseIntArray returns 0 for
	 * a missing key, so 0 means nothing is queued. The key is deleted first, so each message is
	 * cancelled only once.
	 */
	public final void cancelPendingMessages(int i, Handler handler) {
		SparseIntArray sparseIntArray = this.messageIds;
		SpeedEntry speedEntry = (SpeedEntry)this.groups.get(i);
		if (speedEntry != null) {
			ItemList itemList = speedEntry.items;
			if (itemList.size() > 0) {
				for (int i2 = 0; i2 < itemList.size(); i2++) {
					SpeedItem speedItem = null;
					if (i2 >= 0 && i2 < itemList.size()) {
						speedItem = (SpeedItem)itemList.get(i2);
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
	 * Clears rows, indices and queued ids, but keeps the price parameters and split settings.
	 */
	public final void reset() {
		this.active = false;
		this.previousIndex = -1;
		this.currentIndex = -1;
		this.previousSide = 1;
		this.currentSide = 1;
		this.thirdMarkIndex = -1;
		this.fourthMarkIndex = -1;
		this.secondMarkIndex = -1;
		this.firstMarkIndex = -1;
		this.primaryMaxIndex = -1;
		this.secondaryMaxIndex = -1;
		this.primaryMinIndex = -1;
		this.secondaryMinIndex = -1;
		this.primaryIndices = null;
		this.secondaryIndices = null;
		this.entries.clear();
		this.messageIds.clear();
		this.groups.clear();
	}

	/**
	 * Copies up to i2 rows starting at i, clamped to the size. For example, size 10 with i=8 and
	 * i2=5 copies rows 8 and 9. A negative start becomes 0, and the start must not exceed the
	 * size.
	 */
	public final void copyRange(ArrayList arrayList, int i, int i2) {
		ArrayList arrayList2 = this.entries;
		arrayList.clear();
		if (i < 0) {
			i = 0;
		}
		int end = i2 + i;
		arrayList.addAll(arrayList2.subList(i, end > arrayList2.size() ? arrayList2.size() : end));
	}

	public final ChangeTracker getEntry(int i) {
		return (ChangeTracker)this.entries.get(i);
	}

	/**
	 * Maps a price to a row: (topPrice - price + rounding) / tickSize, in float and truncated. For
	 * example, top 1000, tick 5, rounding 2.5 and price 990 give 12.5/5 = 2. Truncation toward
	 * zero also maps prices slightly above topPrice to row 0. Anything outside the list gives -1.
	 */
	public final int indexForTime(long price) {
		ArrayList arrayList = this.entries;
		int i;
		if (this.splitTicks) {
			long splitPrice = this.splitPrice;
			// Below splitPrice rows use lowerTickSize, counted from splitIndex. For example, split
			// 500, tick 1, rounding 0.5, splitIndex 100 and price 497 give 3 + 100 = 103.
			if (price < splitPrice) {
				i = ((int)((splitPrice - price + this.lowerRounding) / this.lowerTickSize)) + this.splitIndex;
			} else {
				i = (int)((this.topPrice - price + this.rounding) / this.tickSize);
			}
		} else {
			i = (int)((this.topPrice - price + this.rounding) / this.tickSize);
		}
		if (i >= 0 && i < arrayList.size()) {
			return i;
		}
		arrayList.size();
		return -1;
	}

	public final void applyUpdate(FeedHandler feedHandler, Handler handler) {
		ArrayList arrayList = this.entries;
		// Does nothing unless active.
		if (this.active) {
			QuoteData quoteData = feedHandler.quote;
			OrderBook orderBook = feedHandler.orderBook;
			int[] iArr = this.primaryIndices;
			int i6 = 0;
			// Clears the rows marked by the previous update. Each list ends at the first -1.
			if (iArr != null) {
				for (int i : iArr) {
					if (i == -1) {
						break;
					}
					ChangeTracker changeTracker = (ChangeTracker)arrayList.get(i);
					changeTracker.side = 1;
					changeTracker.levelText = "";
					changeTracker.levelInfo = "";
				}
				for (int i2 : this.secondaryIndices) {
					if (i2 == -1) {
						break;
					}
					ChangeTracker changeTracker2 = (ChangeTracker)arrayList.get(i2);
					changeTracker2.side = 1;
					changeTracker2.levelText = "";
					changeTracker2.levelInfo = "";
				}
			} else {
				// On the first update both index arrays are sized to the current depth and filled
				// with -1.
				int depth = orderBook.depth;
				int[] iArr2 = this.primaryIndices = new int[depth];
				this.secondaryIndices = new int[depth];
				Arrays.fill(iArr2, -1);
				Arrays.fill(this.secondaryIndices, -1);
			}
			this.firstMarkIndex = indexForTime(PriceFormats.toLong(quoteData.firstMark));
			this.secondMarkIndex = indexForTime(PriceFormats.toLong(quoteData.secondMark));
			this.thirdMarkIndex = indexForTime(PriceFormats.toLong(quoteData.thirdMark));
			this.fourthMarkIndex = indexForTime(PriceFormats.toLong(quoteData.fourthMark));
			// The previous index and side are saved before the current price is mapped.
			this.previousIndex = this.currentIndex;
			this.previousSide = this.currentSide;
			this.currentIndex = indexForTime(this.currentPrice = PriceFormats.toLong(quoteData.currentPrice));
			this.primaryMinIndex = -1;
			this.primaryMaxIndex = -1;
			this.secondaryMinIndex = -1;
			this.secondaryMaxIndex = -1;
			for (int i4 = 0; i4 < orderBook.depth; i4++) {
				DepthLevel depthLevel = (DepthLevel)orderBook.primaryLevels.get(i4);
				long levelPrice = PriceFormats.toLong(depthLevel.price);
				// A level price of 0 ends the level list.
				if (levelPrice == 0L) {
					break;
				}
				// currentSide is not reset here, so it keeps its old value when the price matches
				// no level. Secondary levels run later, so a match there wins.
				if (levelPrice == this.currentPrice) {
					this.currentSide = 3;
				}
				int index = indexForTime(levelPrice);
				if (index != -1) {
					ChangeTracker changeTracker3 = (ChangeTracker)arrayList.get(index);
					this.primaryIndices[i4] = index;
					changeTracker3.side = 3;
					changeTracker3.levelText = depthLevel.levelText;
					changeTracker3.levelInfo = depthLevel.levelInfo;
					// Queued messages for a row are cancelled only when the flag is on and the
					// row's content changed.
					if (FeatureFlags.cancelOnChange && changeTracker3.hasChanged()) {
						cancelPendingMessages(index, handler);
					}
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
				DepthLevel depthLevel2 = (DepthLevel)orderBook.secondaryLevels.get(i6);
				long levelPrice2 = PriceFormats.toLong(depthLevel2.price);
				if (levelPrice2 == 0L) {
					break;
				}
				if (levelPrice2 == this.currentPrice) {
					this.currentSide = 2;
				}
				int index2 = indexForTime(levelPrice2);
				if (index2 != -1) {
					ChangeTracker changeTracker4 = (ChangeTracker)arrayList.get(index2);
					this.secondaryIndices[i6] = index2;
					changeTracker4.side = 2;
					changeTracker4.levelText = depthLevel2.levelText;
					changeTracker4.levelInfo = depthLevel2.levelInfo;
					if (FeatureFlags.cancelOnChange && changeTracker4.hasChanged()) {
						cancelPendingMessages(index2, handler);
					}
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
			String thirdCount = orderBook.thirdCount;
			if (thirdCount != null) {
				Integer.parseInt(thirdCount);
			}
			String firstCount = orderBook.firstCount;
			if (firstCount != null) {
				Integer.parseInt(firstCount);
			}
			String fourthCount = orderBook.fourthCount;
			if (fourthCount != null) {
				Integer.parseInt(fourthCount);
			}
			String secondCount = orderBook.secondCount;
			if (secondCount == null) {
				return;
			}
			Integer.parseInt(secondCount);
		}
	}
}
