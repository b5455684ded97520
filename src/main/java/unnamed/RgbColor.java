/*
 * Mutable holder for the red, green and blue channels of one color.
 */
package unnamed;

public final class RgbColor {
    public int red;
    public int green;
    public int blue;
}
