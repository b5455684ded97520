/*
 * Pairs a name with a SortedArrayList of configuration; both fields start null.
 */
package unnamed;

public final class NamedConfig {
    public String name;
    public SortedArrayList config;

    public NamedConfig() {
    }
}
