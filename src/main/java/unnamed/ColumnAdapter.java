package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.NoticeListFragment;

/**
 * Notice list rows (title, date, time) of NoticeListFragment.noticeItems; a tap opens the notice.
 */
public final class ColumnAdapter extends RecyclerView.Adapter<ColumnViewHolder> {
    public final NoticeListFragment fragment;

    public ColumnAdapter(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notice, parent, false);
        return new ColumnViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ColumnViewHolder holder, int position) {
        // The position indexes noticeItems directly, so that list may change only when followed by
        // refresh.
        NoticeInfo notice = fragment.noticeItems.get(position);
        holder.titleView.setText(notice.title);
        holder.dateView.setText(notice.date);
        holder.timeView.setText(notice.time);
        // The holder's own handler is set again on every bind, so a recycled row opens its current
        // notice.
        holder.itemView.setOnClickListener(holder.clickHandler);
    }

    @Override
    public int getItemCount() {
        return fragment.noticeItems.size();
    }

    /**
     * Redraws every row after any change to noticeItems, since count and binding read that list
     * directly.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        notifyDataSetChanged();
    }
}
