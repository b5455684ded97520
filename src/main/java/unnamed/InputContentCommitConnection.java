/*
 * Intercepts content committed by an input method and hands it to the listener's receiving view
 * through ViewCompat.performReceiveContent. When that content is not fully consumed, the wrapped
 * connection handles it instead. The raw InputContentInfo is wrapped twice in FontRequestHolder
 * and unwrapped through payload before use.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ViewCompat;

/**
 * InputConnectionWrapper for
 * {@link #commitContent(InputContentInfo, int, Bundle)}.
 */
public final class InputContentCommitConnection extends InputConnectionWrapper {

    public final CommitCallback commitListener;

    public InputContentCommitConnection(InputConnection target, CommitCallback listener) {
        // Passing false means the target cannot be replaced later.
        super(target, false);
        commitListener = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo rawInputContentInfo,
                                       int flags, Bundle options) {
        boolean result = false;

        FontRequestHolder inputContentInfo = rawInputContentInfo != null
                ? new FontRequestHolder(24, new FontRequestHolder(23, rawInputContentInfo)) : null;

        View contentReceiver = commitListener.contentReceiver;
        Bundle extras;
        // Bit 1 of flags asks for read permission on the content URI. If the request fails, the
        // call goes to the wrapped connection with its original arguments.
        if ((1 & flags) != 0) {
            try {
                ((InputContentInfo) ((FontRequestHolder) inputContentInfo.payload).payload).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(rawInputContentInfo, flags, options);
            }

            InputContentInfo androidReceiverIn = ((InputContentInfo) ((FontRequestHolder) inputContentInfo.payload).payload);

            // Copies options so the caller's bundle is left unchanged, then adds the content info
            // so the receiver can reach it.
            if (options == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(options);
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", androidReceiverIn);
        } else {
            // Without the permission flag, options pass through as given, possibly null.
            extras = options;
        }

        InputContentInfo androidReceiverIn = ((InputContentInfo) ((FontRequestHolder) inputContentInfo.payload).payload);
        ClipData.Item item = new ClipData.Item(androidReceiverIn.getContentUri());
        ClipData clip = new ClipData(androidReceiverIn.getDescription(), item);

        ContentInfoBuilder builder;
        // Uses the platform builder on API 31 and later and the compat builder below that. Both
        // get the same clip and source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new FontRequestHolder(clip, 2);
        } else {
            ContentInfoCompatBuilder compatBuilder = new ContentInfoCompatBuilder();
            builder = compatBuilder;
            compatBuilder.clip = clip;
            compatBuilder.source = 2;
        }

        builder.setLinkUri(androidReceiverIn.getLinkUri());
        builder.setExtras(extras);

        // A null remainder means the receiver consumed everything, so the commit counts as
        // handled. Otherwise the wrapped connection handles it.
        if (ViewCompat.performReceiveContent(contentReceiver, builder.build()) == null) {
            result = true;
        } else {
            result = super.commitContent(rawInputContentInfo, flags, options);
        }

        return result;
    }
}
