/*
 * Serves as both a Function and a Runnable, with its behaviour chosen by kind and acting on the
 * one target given at construction. apply and run each switch on kind, and any kind that neither
 * switch lists falls to that switch's default branch.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.function.Function;

public final class DispatchFunction implements Function, Runnable {
   public final int kind;
   public final Object target;

   public DispatchFunction(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public Object apply(Object value) {
      switch(this.kind) {
      case 0:
         // Printing a placeholder when the element is the target itself keeps a collection that
         // contains itself from recursing without end.
         return value == this.target?"(this Collection)":String.valueOf(value);
      case 1:
         return new BoundItem((ItemSource)this.target, (ItemEntry)value);
      default:
         // The argument is unboxed from Integer, so a null value throws NullPointerException.
         return ((IndexLookup)this.target).atIndex((Integer)value);
      }
   }

   /**
    * Posted work: kind 2 makes the carousel recompute its keylines (re-setting its alignment does
    * that), kind 6 runs the task DrawSyncExecutor holds, once.
    */
   @Override
   public void run() {
      switch(this.kind) {
      case 2: {
         CarouselLayoutManager carousel = (CarouselLayoutManager)this.target;
         carousel.setCarouselAlignment(carousel.getCarouselAlignment());
         return;
      }
      default: {
         DrawSyncExecutor executor = (DrawSyncExecutor)this.target;
         if (executor.pendingTask != null) {
            executor.pendingTask.run();
            executor.pendingTask = null;
         }
      }
      }
   }
}
