/*
 * Detects whether a text, a detail and a status differ from the values seen at the previous check;
 * each call to hasChanged compares current against stored values and then stores the current ones.
 */
package unnamed;

public final class ChangeTracker {
    public int previousStatus;
    public String key;
    public String currentText;
    public int status;
    public String previousDetail;
    public String title;
    public String currentDetail;
    public String previousText;

    /**
     * A second call right after a change returns false, because the first call already copied the
     * current values over the stored ones.
     */
    public final boolean hasChanged() {
        boolean changed = this.currentText != this.previousText;
        if (this.currentDetail != this.previousDetail) changed = true;
        if (this.status != this.previousStatus) changed = true;
        this.previousText = this.currentText;
        this.previousDetail = this.currentDetail;
        this.previousStatus = this.status;
        return changed;
    }
}
