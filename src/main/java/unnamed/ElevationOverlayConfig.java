/*
 * Reads the theme's elevation-overlay settings once: whether the overlay is on, its color and
 * accent color, the surface color, and the screen density.
 */
package unnamed;

import android.content.Context;

import com.brilaria.taeoasset.R;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
	/**
	 * Math.round gives a long, here 5, which the cast narrows to the int 5.
	 */
	public static final int ROUNDED_ELEVATION_DP = (int) Math.round(5.1000000000000005d);
	public final int overlayColor;
	public final int overlayAccentColor;
	public final int surfaceColor;
	public final float density;
	public final boolean overlayEnabled;

	public ElevationOverlayConfig(Context context) {
		// The attribute defaults to false when the theme does not set it.
		boolean enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
		Integer color = NumericDecoder.resolveColor(context, R.attr.elevationOverlayColor);
		// An unresolved color attribute falls back to 0; the two lines below use the same rule.
		int intValue = color != null ? color.intValue() : 0;
		Integer accentColor = NumericDecoder.resolveColor(context, R.attr.elevationOverlayAccentColor);
		int intValue2 = accentColor != null ? accentColor.intValue() : 0;
		Integer surface = NumericDecoder.resolveColor(context, R.attr.colorSurface);
		int intValue3 = surface != null ? surface.intValue() : 0;
		// Density is the display's pixels-per-dp factor, taken from the context's current
		// resources.
		float density = context.getResources().getDisplayMetrics().density;
		this.overlayEnabled = enabled;
		this.overlayColor = intValue;
		this.overlayAccentColor = intValue2;
		this.surfaceColor = intValue3;
		this.density = density;
	}
}
