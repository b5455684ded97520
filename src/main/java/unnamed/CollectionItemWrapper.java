/*
 * Wraps one object in the info field. obtainCollectionItem wraps a new accessibility
 * CollectionItemInfo built from the given row, column, spans and heading and selected flags. The
 * no-argument constructor wraps a plain Object and creates a main-looper Handler with a
 * FragmentMessageCallback of kind 14.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemWrapper {
   public static CollectionItemWrapper instance;
   public final Object info;

   public CollectionItemWrapper() {
      this.info = new Object();
      new Handler(Looper.getMainLooper(), new FragmentMessageCallback(14, this));
   }

   public CollectionItemWrapper(Object info) {
      this.info = info;
   }

   public static CollectionItemWrapper obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
      return new CollectionItemWrapper(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
   }
}
