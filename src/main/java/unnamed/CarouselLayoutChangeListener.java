/*
 * Posts a DispatchFunction for the carousel whenever a watched view changes size.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager carousel;

    public CarouselLayoutChangeListener(CarouselLayoutManager carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Compares new and old width and height; a pure move, such as left 0→10 with right
        // 100→110, keeps width 100 and posts nothing.
        if ((i2 - i != i6 - i4) || (i3 - i1 != i7 - i5)) {
            view.post(new DispatchFunction(2, this.carousel));
        }
    }
}
