package unnamed;

import android.view.View;

/**
 * The commit-content listener of an editor view: InputContentCommitConnection hands content that
 * the input method commits to contentReceiver.
 */
public final class CommitCallback {
    /**
     * The view that committed content is delivered to.
     */
    public final View contentReceiver;

    public CommitCallback(View contentReceiver) {
        this.contentReceiver = contentReceiver;
    }
}
