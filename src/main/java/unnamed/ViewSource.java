package unnamed;

import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner that a view hands out; ShapeSource extends it.
 */
public interface ViewSource extends LifecycleOwner {
}
