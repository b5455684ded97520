/*
 * RecyclerView holder with six TextView slots. The constructor only binds the row view, so the
 * slots stay null until other code assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {

    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public TextView sixthText;

    public TextItemViewHolder(View itemView) {
        super(itemView);
    }
}
