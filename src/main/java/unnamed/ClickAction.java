package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.ui.NoticeListFragment;

/**
 * Click listener of a list row; mode 4: a ColumnViewHolder row opens its notice in NoticeDialog.
 */
public final class ClickAction implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (mode == 4) {
            ColumnViewHolder holder = (ColumnViewHolder) target;
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION means the row is leaving the list; indexing with it would throw.
            if (position == RecyclerView.NO_POSITION)
                return;
            NoticeListFragment fragment = holder.adapter.fragment;
            NoticeInfo notice = fragment.noticeItems.get(position);
            NoticeDialog dialog = NoticeDialog.newInstance(notice);
            // No dialog means nothing opens and the selection is unchanged.
            if (dialog == null)
                return;
            // Set before showing, so the fragment, as listener, knows which notice the dialog is
            // about.
            fragment.selectedNotice = notice;
            dialog.listener = fragment;
            dialog.show(fragment.getParentFragmentManager(), "NoticeDialogFragment");
        }
    }
}
