/*
 * Abstract FeatureFlags subtype that adds no members of its own.
 */
package unnamed;

public abstract class BaseFeatureFlags extends FeatureFlags {
}
