/*
 * Declares an empty abstract subclass of BaseCommand that adds no members.
 */
package unnamed;

public abstract class AbstractBaseCommand extends BaseCommand {}
