/*
 * A Runnable that stores a kind code, an int and a target object, and on run performs one action
 * chosen by the kind. It reports a font request failure, notifies a copied list of EmojiCompat
 * init callbacks, scrolls a RecyclerView smoothly, or selects an option in an
 * OptionSelectFragment.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * Fixes kind at 4, which run handles in its default branch as a smooth scroll to value.
     */
    public CallbackTask(int i, RecyclerView targetHolder) {
        this.kind = 4;
        this.value = i;
        this.target = targetHolder;
    }

    public CallbackTask(Object obj, int i, int kind) {
        this.kind = kind;
        this.target = obj;
        this.value = i;
    }

    /**
     * Copies the list, so later changes to the caller's list do not change which callbacks are
     * notified. A null list throws NullPointerException, and the Throwable is not stored.
     */
    public CallbackTask(List list, int beginTimestamp, Throwable th) {
        this.kind = 1;
        Objects.requireNonNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.value = beginTimestamp;
    }

    @Override
    public final void run() {
        int i = 0;
        int kind = this.kind;
        final int value = this.value;
        final Object obj = this.target;
        switch (kind) {
            case 0:
                FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) obj;
                // A null callback is skipped.
                if (callback != null) {
                    callback.onTypefaceRequestFailed(value);
                    return;
                }
                return;
            case 1:
                ArrayList arrayList = (ArrayList) obj;
                int size = arrayList.size();
                // A value of 1 calls onInitialized on each callback; any other value calls
                // onFailed with a null Throwable.
                if (value != 1) {
                    while (i < size) {
                        ((EmojiCompat.InitCallback) arrayList.get(i)).onFailed(null);
                        i++;
                    }
                    return;
                }
                while (i < size) {
                    ((EmojiCompat.InitCallback) arrayList.get(i)).onInitialized();
                    i++;
                }
                return;
            case 2:
                ((RecyclerView) obj).smoothScrollToPosition(value);
                return;
            case 3:
                ((OptionSelectFragment) obj).select(value);
                return;
            default:
                ((RecyclerView) obj).smoothScrollToPosition(value);
                return;
        }
    }

}
