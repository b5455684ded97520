package unnamed;

import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Maps WindowInsetsCompat.Type bits to the platform's WindowInsets.Type bits.
 */
public final class InsetsTypeMapper {

	private InsetsTypeMapper() {
	}

	public static int toPlatformType(int typeMask) {
		int result = 0;
		// Walks the nine single bits 1 to 256; bits above 256 in typeMask are ignored.
		for (int type = 1; type <= 256; type <<= 1) {
			if ((typeMask & type) == 0) {
				continue;
			}
			// The compat types are method calls, not constants, hence an if-chain.
			// WindowInsets.Type needs API 30. For example, statusBars | ime maps to the platform's
			// statusBars | ime.
			if (type == WindowInsetsCompat.Type.statusBars()) {
				result |= WindowInsets.Type.statusBars();
			} else if (type == WindowInsetsCompat.Type.navigationBars()) {
				result |= WindowInsets.Type.navigationBars();
			} else if (type == WindowInsetsCompat.Type.captionBar()) {
				result |= WindowInsets.Type.captionBar();
			} else if (type == WindowInsetsCompat.Type.ime()) {
				result |= WindowInsets.Type.ime();
			} else if (type == WindowInsetsCompat.Type.systemGestures()) {
				result |= WindowInsets.Type.systemGestures();
			} else if (type == WindowInsetsCompat.Type.mandatorySystemGestures()) {
				result |= WindowInsets.Type.mandatorySystemGestures();
			} else if (type == WindowInsetsCompat.Type.tappableElement()) {
				result |= WindowInsets.Type.tappableElement();
			} else if (type == WindowInsetsCompat.Type.displayCutout()) {
				result |= WindowInsets.Type.displayCutout();
			}
		}
		// A mask with no known bit gives 0.
		return result;
	}
}
