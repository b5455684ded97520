package unnamed;

import android.content.DialogInterface;

/**
 * Holds the dialog that ItemClickForwarder reports list clicks to and dismisses.
 */
public final class DialogHolder {
	/**
	 * Null until set; ItemClickForwarder reports to and dismisses whatever this holds.
	 */
	public DialogInterface dialog;
}
