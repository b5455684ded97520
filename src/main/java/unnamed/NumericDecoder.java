package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

import java.util.Collections;
import java.util.List;

/**
 * The build's brand and company codes, and small helpers over the platform and library calls.
 */
public abstract class NumericDecoder {
    /**
     * These are public and not final, so any code can change them at run time; readers see the
     * current value.
     */
    public static String brandCode = "taeoasset";
    public static String subBrandCode = "";
    public static String partnerBrandCode = "";
    public static String appCode = "taeoasset";
    public static String simulationCompany = "simulation";
    public static String demoCompany = "demo";

    /** Brands with their own sign-up page; this build is none of them. */
    public static String firstPrimaryBrand = "";
    public static String secondPrimaryBrand = "";
    public static String thirdPrimaryBrand = "";
    public static String fourthPrimaryBrand = "";
    public static String fifthPrimaryBrand = "";
    public static String sixthPrimaryBrand = "";
    public static String seventhPrimaryBrand = "";
    public static String eighthPrimaryBrand = "";
    public static String ninthPrimaryBrand = "";
    public static String tenthPrimaryBrand = "";
    public static String eleventhPrimaryBrand = "";
    public static String firstSecondaryBrand = "";
    public static String secondSecondaryBrand = "";
    public static String thirdSecondaryBrand = "";
    public static String fourthSecondaryBrand = "";
    public static String fifthSecondaryBrand = "";
    public static String sixthSecondaryBrand = "";
    public static String seventhSecondaryBrand = "";
    public static String eighthSecondaryBrand = "";
    public static String ninthSecondaryBrand = "";
    public static String tenthSecondaryBrand = "";

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** The theme's color for the attribute, or null when the theme has none. */
    public static Integer resolveColor(Context context, int attr) {
        return MaterialColors.getColorOrNull(context, attr);
    }

    public static <T> List<T> singletonList(T element) {
        // The list is immutable; add, remove or set throws UnsupportedOperationException.
        return Collections.singletonList(element);
    }
}
