package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Builds the content payload that InputContentCommitConnection hands to the receiving view.
 */
public interface ContentInfoBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    /**
     * Builds from whatever the setters have set so far.
     */
    ContentInfoCompat build();
}
