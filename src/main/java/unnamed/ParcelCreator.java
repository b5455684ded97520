/*
 * Rebuilds saved-state and request records from a Parcel, picking the record type by the number
 * given to the constructor. Each nested record's CREATOR is a ParcelCreator built with that
 * record's number, and both createFromParcel and newArray switch on that number. Any number
 * outside 0 to 16 falls to the staggered-grid state. Each writeToParcel writes its fields in the
 * order the matching case reads them, so a change on one side must be mirrored on the other.
 * Records that hold other records read them through those records' own CREATORs, so nested layouts
 * come from this same switch.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.List;

public final class ParcelCreator implements Parcelable.Creator {
   /**
    * Selects the case in both switches and stays fixed for the life of the creator.
    */
   public final int type;

   public ParcelCreator(int type) {
      this.type = type;
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      // Each case reads fields in exactly the order its record wrote them; reading one value out
      // of order shifts every later value in the parcel.
      switch(this.type) {
      case 0:
         IntValueState intState = new IntValueState();
         intState.value = parcel.readInt();
         return intState;
      case 1:
         return new ParcelState(parcel);
      case 2:
         CheckableSavedState checkableState = new CheckableSavedState(parcel);
         // The flag comes back from one byte, which CheckableSavedState writes after its
         // superclass state as 1 or 0: a 0 byte gives false, and any other value gives true.
         int checkedByte = parcel.readByte();
         boolean checked = true;
         if(checkedByte == 0) {
            checked = false;
         }

         checkableState.checked = checked;
         return checkableState;
      case 3:
         return new StackRecordState(parcel);
      case 4:
         return new StackState(parcel);
      case 5:
         // The months are read in written order (start, end, opening month), then the validator.
         // The constructor takes the validator before the opening month, so the third month read
         // becomes openAt.
         MonthKey first = (MonthKey)parcel.readParcelable(MonthKey.class.getClassLoader());
         MonthKey second = (MonthKey)parcel.readParcelable(MonthKey.class.getClassLoader());
         MonthKey third = (MonthKey)parcel.readParcelable(MonthKey.class.getClassLoader());
         DateValidator validator = (DateValidator)parcel.readParcelable(DateValidator.class.getClassLoader());
         // The trailing int is the first day of the week, which is written last.
         return new RangeConstraints(first, second, validator, third, parcel.readInt());
      case 6:
         return new DateValidator(parcel.readLong());
      case 7:
         LaunchRecord launchRecord = new LaunchRecord();
         launchRecord.key = parcel.readString();
         launchRecord.requestCode = parcel.readInt();
         return launchRecord;
      case 8:
         ManagerState managerState = new ManagerState();
         // These defaults are set before reading, and every one of them is then overwritten by the
         // reads below.
         managerState.primaryKey = null;
         managerState.stateKeys = new ArrayList();
         managerState.stackStates = new ArrayList();
         managerState.active = parcel.createStringArrayList();
         managerState.added = parcel.createStringArrayList();
         // The records are read through StackRecordState.CREATOR, a ParcelCreator of type 3, so
         // each element comes back as a bundle-backed record.
         managerState.records = (StackRecordState[])parcel.createTypedArray(StackRecordState.CREATOR);
         managerState.recordIndex = parcel.readInt();
         managerState.primaryKey = parcel.readString();
         managerState.stateKeys = parcel.createStringArrayList();
         managerState.stackStates = parcel.createTypedArrayList(StackState.CREATOR);
         managerState.launchRecords = parcel.createTypedArrayList(LaunchRecord.CREATOR);
         return managerState;
      case 9:
         return new EntryState(parcel);
      case 10:
         // The sender and the fill-in intent are read with their own classes' loaders. The two
         // trailing ints are the flags mask and then the flags values, the same order
         // SenderRequest writes them.
         Parcelable senderParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
         IntentSender sender = (IntentSender)senderParcelable;
         Intent fillInIntent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
         int flagsMask = parcel.readInt();
         return new SenderRequest(sender, fillInIntent, flagsMask, parcel.readInt());
      case 11:
         AnchorSavedState anchorState = new AnchorSavedState();
         anchorState.position = parcel.readInt();
         anchorState.offset = parcel.readInt();
         boolean fromEnd;
         // Booleans travel as ints, and only 1 reads as true; any other stored value gives false.
         if(parcel.readInt() == 1) {
            fromEnd = true;
         } else {
            fromEnd = false;
         }

         anchorState.fromEnd = fromEnd;
         return anchorState;
      case 12:
         ValueSavedState valueState = new ValueSavedState(parcel);
         // readValue gives back null when null was written, so value stays null across a round
         // trip. The cast fails if a non-Integer value was written.
         valueState.value = (Integer)parcel.readValue(ValueSavedState.class.getClassLoader());
         return valueState;
      case 13:
         // Java evaluates arguments left to right, so year is read before month, matching
         // MonthKey's write order.
         return MonthKey.of(parcel.readInt(), parcel.readInt());
      case 14:
         PositionSavedState positionState = new PositionSavedState(parcel);
         positionState.position = parcel.readInt();
         return positionState;
      case 15:
         // Delegates to the versioned-parcelable library's own creator.
         return ParcelImpl.CREATOR.createFromParcel(parcel);
      case 16:
         SpanItem spanItem = new SpanItem();
         spanItem.position = parcel.readInt();
         spanItem.gapDirection = parcel.readInt();
         boolean unwantedGapAfter;
         if(parcel.readInt() == 1) {
            unwantedGapAfter = true;
         } else {
            unwantedGapAfter = false;
         }

         spanItem.unwantedGapAfter = unwantedGapAfter;
         // A count of 0 leaves gaps null, which matches what SpanItem writes when its array is
         // null or empty. A positive count fills a new array of exactly that size.
         int gapCount = parcel.readInt();
         if(gapCount > 0) {
            parcel.readIntArray(spanItem.gaps = new int[gapCount]);
         }

         return spanItem;
      // Reached for 17, the number SpanSavedState's CREATOR uses, and for any other unlisted
      // number.
      default:
         SpanSavedState spanState = new SpanSavedState();
         spanState.anchorPosition = parcel.readInt();
         spanState.visibleAnchorPosition = parcel.readInt();
         // Each array is preceded by its count and is read only when the count is positive, so a
         // count of 0 leaves the array null. The count fields keep the values as read.
         int count = parcel.readInt();
         spanState.offsetCount = count;
         if(count > 0) {
            parcel.readIntArray(spanState.offsets = new int[count]);
         }

         count = parcel.readInt();
         spanState.lookupCount = count;
         if(count > 0) {
            parcel.readIntArray(spanState.lookup = new int[count]);
         }

         boolean flag;
         // The three flags follow in order: reverse layout, anchor from end, and last layout
         // right-to-left. Each one is true only when its int is 1.
         if(parcel.readInt() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         spanState.reverseLayout = flag;
         if(parcel.readInt() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         spanState.anchorFromEnd = flag;
         if(parcel.readInt() == 1) {
            flag = true;
         } else {
            flag = false;
         }

         spanState.lastLayoutRtl = flag;
         // The list is read with SpanItem's class loader, so each element can be rebuilt through
         // SpanItem's CREATOR.
         spanState.spanItems = parcel.readArrayList(SpanItem.class.getClassLoader());
         return spanState;
      }
   }

   /**
    * Returns a typed array of the requested length for the same type number; as in
    * createFromParcel, unlisted numbers get SpanSavedState arrays.
    */
   @Override
   public Object[] newArray(int size) {
      switch(this.type) {
      case 0:
         return new IntValueState[size];
      case 1:
         return new ParcelState[size];
      case 2:
         return new CheckableSavedState[size];
      case 3:
         return new StackRecordState[size];
      case 4:
         return new StackState[size];
      case 5:
         return new RangeConstraints[size];
      case 6:
         return new DateValidator[size];
      case 7:
         return new LaunchRecord[size];
      case 8:
         return new ManagerState[size];
      case 9:
         return new EntryState[size];
      case 10:
         return new SenderRequest[size];
      case 11:
         return new AnchorSavedState[size];
      case 12:
         return new ValueSavedState[size];
      case 13:
         return new MonthKey[size];
      case 14:
         return new PositionSavedState[size];
      case 15:
         return new ParcelImpl[size];
      case 16:
         return new SpanItem[size];
      default:
         return new SpanSavedState[size];
      }
   }

   // The records below are the types this creator builds. Their library originals (fragment
   // manager and back-stack states, calendar bounds, layout-manager and span states) are not
   // public, so each is kept here with the fields the cases above read; writeToParcel writes them
   // in the order createFromParcel reads them back. Records whose layout is not spelled out above
   // keep their state as one bundle.

   /** Parcelable with no file descriptors, the base of the records below. */
   public abstract static class ParcelRecord implements Parcelable {
      @Override
      public int describeContents() {
         // 0 sets none of the content flags Parcelable defines, so no record reports file
         // descriptors.
         return 0;
      }
   }

   /** A record whose state travels as one bundle. */
   public abstract static class BundleRecord extends ParcelRecord {
      public final Bundle state;

      public BundleRecord(Parcel parcel) {
         // getClass() returns the runtime subclass, so the bundle is read with the concrete
         // record's class loader.
         this.state = parcel.readBundle(getClass().getClassLoader());
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         // Writes the same bundle the constructor read, so the state passes through a round trip
         // unchanged.
         dest.writeBundle(this.state);
      }
   }

   /** One int. */
   public static final class IntValueState extends ParcelRecord {
      /**
       * Type 0 reads the single int back into value.
       */
      public static final Parcelable.Creator<IntValueState> CREATOR = new ParcelCreator(0);
      public int value;

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.value);
      }
   }

   /** A saved state with only its superclass state. */
   public static final class ParcelState extends AbsSavedState {
      /**
       * Only the superclass state is read; ParcelCreator type 1 builds this record.
       */
      public ParcelState(Parcel parcel) {
         super(parcel);
      }
   }

   /** A saved state with a checked flag, written as one byte. */
   public static final class CheckableSavedState extends AbsSavedState {
      public boolean checked;

      /**
       * The superclass reads its own part first, and the type 2 case then reads the checked byte
       * that follows it.
       */
      public CheckableSavedState(Parcel parcel) {
         super(parcel);
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         super.writeToParcel(dest, flags);
         // The byte is written after the superclass state, which is where the type 2 case reads
         // it.
         dest.writeByte((byte) (this.checked ? 1 : 0));
      }
   }

   /** The state of one back-stack record. */
   public static final class StackRecordState extends BundleRecord {
      /**
       * Type 3 rebuilds the record from its single bundle.
       */
      public static final Parcelable.Creator<StackRecordState> CREATOR = new ParcelCreator(3);

      public StackRecordState(Parcel parcel) {
         super(parcel);
      }
   }

   /** The state of one saved back stack. */
   public static final class StackState extends BundleRecord {
      public static final Parcelable.Creator<StackState> CREATOR = new ParcelCreator(4);

      public StackState(Parcel parcel) {
         super(parcel);
      }
   }

   /** A calendar month (year, month). */
   public static final class MonthKey extends ParcelRecord {
      /**
       * Type 13 reads the year and then the month, the order writeToParcel writes them.
       */
      public static final Parcelable.Creator<MonthKey> CREATOR = new ParcelCreator(13);
      public final int year;
      public final int month;

      public MonthKey(int year, int month) {
         this.year = year;
         this.month = month;
      }

      public static MonthKey of(int year, int month) {
         return new MonthKey(year, month);
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.year);
         dest.writeInt(this.month);
      }
   }

   /** A date validator that accepts dates from point (ms) on. */
   public static final class DateValidator extends ParcelRecord {
      /**
       * Type 6 reads point back as a single long.
       */
      public static final Parcelable.Creator<DateValidator> CREATOR = new ParcelCreator(6);
      public final long point;

      public DateValidator(long point) {
         this.point = point;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeLong(this.point);
      }
   }

   /** Calendar bounds: start, end and opening month, the validator and the first weekday. */
   public static final class RangeConstraints extends ParcelRecord {
      public static final Parcelable.Creator<RangeConstraints> CREATOR = new ParcelCreator(5);
      public final MonthKey start;
      public final MonthKey end;
      public final DateValidator validator;
      public final MonthKey openAt;
      public final int firstDayOfWeek;

      public RangeConstraints(MonthKey start, MonthKey end, DateValidator validator, MonthKey openAt, int firstDayOfWeek) {
         this.start = start;
         this.end = end;
         this.validator = validator;
         this.openAt = openAt;
         this.firstDayOfWeek = firstDayOfWeek;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         // The write order is start, end, openAt, validator, which is the order the type 5 case
         // reads them and differs from the constructor's parameter order.
         dest.writeParcelable(this.start, 0);
         dest.writeParcelable(this.end, 0);
         dest.writeParcelable(this.openAt, 0);
         dest.writeParcelable(this.validator, 0);
         dest.writeInt(this.firstDayOfWeek);
      }
   }

   /** A launched fragment request (who launched it, with which request code). */
   public static final class LaunchRecord extends ParcelRecord {
      public static final Parcelable.Creator<LaunchRecord> CREATOR = new ParcelCreator(7);
      public String key;
      public int requestCode;

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         // writeString and readString both carry a null key through unchanged.
         dest.writeString(this.key);
         dest.writeInt(this.requestCode);
      }
   }

   /** The saved state of a fragment manager. */
   public static final class ManagerState extends ParcelRecord {
      public static final Parcelable.Creator<ManagerState> CREATOR = new ParcelCreator(8);
      public ArrayList<String> active;
      public ArrayList<String> added;
      public StackRecordState[] records;
      public int recordIndex;
      public String primaryKey;
      public ArrayList<String> stateKeys;
      public ArrayList<StackState> stackStates;
      public ArrayList<LaunchRecord> launchRecords;

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         // This write order must match the type 8 case: the two string lists, the typed record
         // array, the index, the primary key, the state keys, then the two typed lists.
         dest.writeStringList(this.active);
         dest.writeStringList(this.added);
         // writeTypedArray passes the caller's flags on to each record's writeToParcel.
         dest.writeTypedArray(this.records, flags);
         dest.writeInt(this.recordIndex);
         dest.writeString(this.primaryKey);
         dest.writeStringList(this.stateKeys);
         dest.writeTypedList(this.stackStates);
         dest.writeTypedList(this.launchRecords);
      }
   }

   /** The saved state of one navigation back-stack entry. */
   public static final class EntryState extends BundleRecord {
      public static final Parcelable.Creator<EntryState> CREATOR = new ParcelCreator(9);

      public EntryState(Parcel parcel) {
         super(parcel);
      }
   }

   /** An intent-sender launch request. */
   public static final class SenderRequest extends ParcelRecord {
      public static final Parcelable.Creator<SenderRequest> CREATOR = new ParcelCreator(10);
      public final IntentSender sender;
      public final Intent fillInIntent;
      public final int flagsMask;
      public final int flagsValues;

      public SenderRequest(IntentSender sender, Intent fillInIntent, int flagsMask, int flagsValues) {
         this.sender = sender;
         this.fillInIntent = fillInIntent;
         this.flagsMask = flagsMask;
         this.flagsValues = flagsValues;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         // Both objects are written as parcelables with the caller's flags, and the type 10 case
         // reads them back with their own class loaders.
         dest.writeParcelable(this.sender, flags);
         dest.writeParcelable(this.fillInIntent, flags);
         dest.writeInt(this.flagsMask);
         dest.writeInt(this.flagsValues);
      }
   }

   /** A linear layout's anchor (position, offset, laid out from the end). */
   public static final class AnchorSavedState extends ParcelRecord {
      public static final Parcelable.Creator<AnchorSavedState> CREATOR = new ParcelCreator(11);
      public int position;
      public int offset;
      public boolean fromEnd;

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.position);
         dest.writeInt(this.offset);
         // Written as 1 or 0, so the type 11 case's comparison with 1 restores the flag.
         dest.writeInt(this.fromEnd ? 1 : 0);
      }
   }

   /** A saved state with one nullable Integer. */
   public static final class ValueSavedState extends AbsSavedState {
      public static final Parcelable.Creator<ValueSavedState> CREATOR = new ParcelCreator(12);
      public Integer value;

      public ValueSavedState(Parcel parcel) {
         super(parcel);
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         super.writeToParcel(dest, flags);
         // writeValue records the value's type along with it, so a null value comes back as null.
         dest.writeValue(this.value);
      }
   }

   /** A saved state with one position. */
   public static final class PositionSavedState extends AbsSavedState {
      public static final Parcelable.Creator<PositionSavedState> CREATOR = new ParcelCreator(14);
      public int position;

      public PositionSavedState(Parcel parcel) {
         super(parcel);
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         super.writeToParcel(dest, flags);
         // The position is written after the superclass state, which is where the type 14 case
         // reads it.
         dest.writeInt(this.position);
      }
   }

   /** One full-span item of a staggered grid (position, gap direction, gaps). */
   public static final class SpanItem extends ParcelRecord {
      public static final Parcelable.Creator<SpanItem> CREATOR = new ParcelCreator(16);
      public int position;
      public int gapDirection;
      public boolean unwantedGapAfter;
      public int[] gaps;

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.position);
         dest.writeInt(this.gapDirection);
         dest.writeInt(this.unwantedGapAfter ? 1 : 0);
         // Null and empty arrays both write a count of 0, and the reading side then leaves gaps
         // null. For example, gaps {4, 7} writes 2, followed by the array.
         if (this.gaps != null && this.gaps.length > 0) {
            dest.writeInt(this.gaps.length);
            dest.writeIntArray(this.gaps);
         } else {
            dest.writeInt(0);
         }
      }
   }

   /** A staggered grid's saved state. */
   public static final class SpanSavedState extends ParcelRecord {
      /**
       * The number 17 matches no case in either switch and reaches the default branches, which
       * build this state.
       */
      public static final Parcelable.Creator<SpanSavedState> CREATOR = new ParcelCreator(17);
      public int anchorPosition;
      public int visibleAnchorPosition;
      public int offsetCount;
      public int[] offsets;
      public int lookupCount;
      public int[] lookup;
      public boolean reverseLayout;
      public boolean anchorFromEnd;
      public boolean lastLayoutRtl;
      public List spanItems;

      @Override
      public void writeToParcel(Parcel dest, int flags) {
         dest.writeInt(this.anchorPosition);
         dest.writeInt(this.visibleAnchorPosition);
         dest.writeInt(this.offsetCount);
         // Only the count decides whether an array is written, so offsets must be non-null
         // whenever offsetCount is positive; the same holds for lookup and lookupCount.
         if (this.offsetCount > 0) {
            dest.writeIntArray(this.offsets);
         }
         dest.writeInt(this.lookupCount);
         if (this.lookupCount > 0) {
            dest.writeIntArray(this.lookup);
         }
         dest.writeInt(this.reverseLayout ? 1 : 0);
         dest.writeInt(this.anchorFromEnd ? 1 : 0);
         dest.writeInt(this.lastLayoutRtl ? 1 : 0);
         // writeList writes each element with its class, so the default case can rebuild the span
         // items with SpanItem's loader.
         dest.writeList(this.spanItems);
      }
   }
}
