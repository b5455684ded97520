package unnamed;

/**
 * Empty base of AbstractBaseCommand; it declares no members.
 */
public abstract class BaseCommand {
}
