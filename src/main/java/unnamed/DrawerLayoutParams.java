package unnamed;

import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout.LayoutParams with the shown fraction and the peeking flag readable, which the
 * library keeps package-private.
 */
public class DrawerLayoutParams extends DrawerLayout.LayoutParams {
	/**
	 * Fraction shown, 0 hidden to 1 fully open; setDrawerViewOffset writes it and
	 * updateDrawerState reads it.
	 */
	public float onScreen;
	public boolean isPeeking;

	public DrawerLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}
}
