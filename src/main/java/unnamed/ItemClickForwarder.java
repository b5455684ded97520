/*
 * Forwards a list item click to the builder's click listener with the dialog and item position. It
 * then dismisses the dialog when the builder is not cancelable.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final AlertBuilder builder;
    public final DialogHolder holder;

    public ItemClickForwarder(AlertBuilder builder, DialogHolder holder) {
        this.builder = builder;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.builder.clickListener.onClick(this.holder.dialog, position);
        if (!this.builder.cancelable) {
            this.holder.dialog.dismiss();
        }

    }
}
