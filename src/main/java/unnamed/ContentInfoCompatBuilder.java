package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Payload builder filled field by field (clip and source set directly), built through
 * ContentInfoCompat.Builder.
 */
public final class ContentInfoCompatBuilder implements ContentInfoBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentInfoCompat build() {
        // clip must be set first, since ContentInfoCompat requires a non-null clip and a valid
        // source. linkUri and extras may stay null.
        return new ContentInfoCompat.Builder(this.clip, this.source).setLinkUri(this.linkUri).setExtras(this.extras).build();
    }
}
