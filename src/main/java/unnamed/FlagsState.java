/*
 * Plain mutable holder for three flags and a count, with no logic of its own.
 */
package unnamed;

public final class FlagsState{
    public boolean locked;
    public int count;
    public boolean visible;
    public boolean enabled;
}
