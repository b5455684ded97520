/*
 * PickerView subclass that adds no members of its own.
 */
package unnamed;

public final class DatePickerView extends PickerView {

}
