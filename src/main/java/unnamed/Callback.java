package unnamed;

import android.os.Parcelable;

import java.util.ArrayDeque;

/**
 * The saved states of popped back-stack entries, newest first.
 */
public final class Callback extends ArrayDeque<Parcelable> {
}
