/*
 * Looks up, once when the class loads, the platform Insets class, Drawable.getOpticalInsets and
 * the four edge fields by reflection, so other code can read optical insets where the platform has
 * them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class InsetsReflector {

    public static boolean available;
    public static Field leftField;
    public static Field topField;
    public static Field rightField;
    public static Field bottomField;
    public static Method getOpticalInsetsMethod;

    static {
        boolean available;
        Field leftField;
        Field topField;
        Field rightField;
        Field bottomField;
        Method getOpticalInsetsMethod;
        // If any lookup fails, available is false and every member is null, so readers must check
        // available before using them. Locals are used so the six static fields are written
        // together once the outcome is known.
        try {
            Class<?> insets = Class.forName("android.graphics.Insets");
            getOpticalInsetsMethod = Drawable.class.getMethod("getOpticalInsets");
            leftField = insets.getField("left");
            topField = insets.getField("top");
            rightField = insets.getField("right");
            bottomField = insets.getField("bottom");
            available = true;
        } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException e) {
            available = false;
            leftField = null;
            topField = null;
            rightField = null;
            bottomField = null;
            getOpticalInsetsMethod = null;
        }

        InsetsReflector.available = available;
        InsetsReflector.leftField = leftField;
        InsetsReflector.topField = topField;
        InsetsReflector.rightField = rightField;
        InsetsReflector.bottomField = bottomField;
        InsetsReflector.getOpticalInsetsMethod = getOpticalInsetsMethod;
    }
}
