package unnamed;

/**
 * Told when a ListenerDialogFragment closes; positive is false when the dialog was cancelled.
 */
public interface DialogResultListener {
    /**
     * Both confirm and cancel end here; only positive tells them apart.
     */
    void onDialogResult(ListenerDialogFragment fragment, boolean positive);
}
