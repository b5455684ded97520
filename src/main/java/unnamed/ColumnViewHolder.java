/*
 * Holds the date, time and title views of one list row, found once when the holder is made,
 * together with the owning adapter and a ClickAction built for this holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

public final class ColumnViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final ColumnAdapter adapter;
    public final ClickAction clickHandler;
    public final TextView timeView;

    public ColumnViewHolder(ColumnAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Made once per holder, so every bind of this row shares one click object.
        this.clickHandler = new ClickAction(4, this);
        this.dateView = (TextView) view.findViewById(R.id.tv_column_date);
        this.timeView = (TextView) view.findViewById(R.id.tv_column_time);
        this.titleView = (TextView) view.findViewById(R.id.tv_column_title);
    }
}
