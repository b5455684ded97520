package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * One holder for three uses: (kind, payload) wraps a committed InputContentInfo (kind 23 holds
 * it, kind 24 holds the kind-23 holder); (clip, source) builds a content payload; loader is the
 * text helper that FontCallbackWrapper gives retrieved typefaces to.
 */
public final class FontRequestHolder implements ContentInfoBuilder {
    public final int kind;
    public final Object payload;
    /**
     * Set after construction; null until a caller assigns it.
     */
    public Object loader;
    private ClipData clip;
    private int source;
    private Uri linkUri;
    private Bundle extras;

    public FontRequestHolder(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public FontRequestHolder(ClipData clip, int source) {
        // Kind 0 marks the builder use; payload stays null.
        this.kind = 0;
        this.payload = null;
        this.clip = clip;
        this.source = source;
    }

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
        // Only a holder made with a clip has something to build from. A null link URI or null
        // extras are passed through.
        return new ContentInfoCompat.Builder(this.clip, this.source).setLinkUri(this.linkUri).setExtras(this.extras).build();
    }
}
