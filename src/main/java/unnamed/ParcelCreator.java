package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

/**
 * Single Parcelable.Creator for many types, chosen by the type code; createFromParcel and newArray
 * must use the same code mapping.
 */
public final class ParcelCreator implements Parcelable.Creator {
   public final int type;

   public ParcelCreator(int type) {
      this.type = type;
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      switch(this.type) {
      case 0:
         IntValueState intState = new IntValueState();
         intState.value = parcel.readInt();
         return intState;
      case 1:
         return new ParcelState(parcel);
      case 2:
         CheckableSavedState checkableState = new CheckableSavedState(parcel);
         // Any non-zero byte reads as checked.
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
         // Three MonthKeys are read before the validator, but the constructor takes them as first,
         // second, validator, third.
         MonthKey first = (MonthKey)parcel.readParcelable(MonthKey.class.getClassLoader());
         MonthKey second = (MonthKey)parcel.readParcelable(MonthKey.class.getClassLoader());
         MonthKey third = (MonthKey)parcel.readParcelable(MonthKey.class.getClassLoader());
         DateValidator validator = (DateValidator)parcel.readParcelable(DateValidator.class.getClassLoader());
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
         // Fields get defaults first and are then overwritten, so the parcel order still decides
         // the final values.
         managerState.primaryKey = null;
         managerState.stateKeys = new ArrayList();
         managerState.stackStates = new ArrayList();
         managerState.active = parcel.createStringArrayList();
         managerState.added = parcel.createStringArrayList();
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
         // The cast only happens after the read, so a null entry stays null.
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
         // Booleans here are ints and only 1 means true; any other value is false.
         if(parcel.readInt() == 1) {
            fromEnd = true;
         } else {
            fromEnd = false;
         }

         anchorState.fromEnd = fromEnd;
         return anchorState;
      case 12:
         ValueSavedState valueState = new ValueSavedState(parcel);
         valueState.value = (Integer)parcel.readValue(ValueSavedState.class.getClassLoader());
         return valueState;
      case 13:
         return MonthKey.of(parcel.readInt(), parcel.readInt());
      case 14:
         PositionSavedState positionState = new PositionSavedState(parcel);
         positionState.position = parcel.readInt();
         return positionState;
      case 15:
         return new ParcelImpl(parcel);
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
         // A count of zero or less leaves the gaps array unset instead of creating an empty one.
         int gapCount = parcel.readInt();
         if(gapCount > 0) {
            parcel.readIntArray(spanItem.gaps = new int[gapCount]);
         }

         return spanItem;
      default:
         SpanSavedState spanState = new SpanSavedState();
         spanState.anchorPosition = parcel.readInt();
         spanState.visibleAnchorPosition = parcel.readInt();
         // Each array is preceded by its count; when the count is 0 the array stays null while the
         // count field still records 0.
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
         // Read last, so it must also be written last.
         spanState.spanItems = parcel.readArrayList(SpanItem.class.getClassLoader());
         return spanState;
      }
   }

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
}
