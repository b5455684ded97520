/*
 * Static helpers, for API 30 and up, that turn the light appearance of the status or navigation
 * bars on or off through a WindowInsetsController.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.R)
public abstract class SystemBarsHelper {

    /**
     * The mask names the only flag changed and the value 0 clears it, so other appearance flags
     * keep their state.
     */
    public static void clearLightStatusBars(@NonNull WindowInsetsController insetsController) {

        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(@NonNull WindowInsetsController insetsController) {

        // Passing the flag as both value and mask sets just that flag.
        insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(@NonNull WindowInsetsController insetsController) {

        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
