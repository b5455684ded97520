/*
 * Lists the notices held by the ServerSession singleton in a RecyclerView whose ColumnAdapter is
 * created with this fragment. On each resume it subscribes to NoticeEvent, rebuilds noticeItems
 * with recent notices first and then the rest, and sends message 1 to its main-looper handler
 * after 100 ms; onPause removes the subscription. Notice events, which may come from another
 * thread, are passed on as message 21 with the event object attached. Creating the view also asks
 * MainActivity to show its loading dialog.
 */
package com.brilaria.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

import java.util.ArrayList;

import unnamed.BaseSettingFragment;
import unnamed.ColumnAdapter;
import unnamed.DialogResultListener;
import unnamed.EventListener;
import unnamed.FragmentMessageCallback;
import unnamed.NoticeEvent;
import unnamed.NoticeInfo;
import unnamed.ListenerDialogFragment;
import unnamed.ServerSession;

public class NoticeListFragment
        extends BaseSettingFragment
        implements EventListener, DialogResultListener {

    public ColumnAdapter noticeAdapter;
    public NoticeInfo selectedNotice;
    /**
     * Refilled from the session on every resume, so it holds a snapshot taken at that time, not a
     * live view of the session lists.
     */
    public final ArrayList<NoticeInfo> noticeItems;
    public final Handler uiHandler;

    public NoticeListFragment() {
        this.selectedNotice = null;
        // 2 is the list's initial capacity.
        this.noticeItems = new ArrayList<>(2);
        // Bound to the main looper, so messages sent from onEvent are handled on the UI thread.
        this.uiHandler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(9, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_notice_list, container, false);
        RecyclerView rvList = (RecyclerView) root.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        rvList.setLayoutManager(layoutManager);

            Context context = requireContext();
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            // Replaces the default divider with a drawable resource from this app.
            Drawable divider = loadDrawable(R.drawable.shape_gray_light_2dp);
            itemDecoration.setDrawable(divider);
            rvList.addItemDecoration(itemDecoration);

                ColumnAdapter adapter = new ColumnAdapter(this);
                this.noticeAdapter = adapter;
                rvList.setAdapter(adapter);

        // Turns on the loading dialog as the view is created; nothing here turns it off again.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setLoadingVisible(true);
        }
        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();

        ServerSession singletonInstance = ServerSession.getInstance();
        // Removes this listener for every event type, so no events reach a paused fragment.
        singletonInstance.removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        ServerSession singletonInstance = ServerSession.getInstance();
        Class eventClass = NoticeEvent.class;
        singletonInstance.addListener(eventClass, this);

        singletonInstance = ServerSession.getInstance();
        ArrayList<NoticeInfo> targetList = this.noticeItems;
        // Clearing first keeps repeated resumes from adding the same notices twice.
        targetList.clear();
        targetList.addAll(singletonInstance.recentNotices);
        targetList.addAll(singletonInstance.notices);

        Handler uiHandler = this.uiHandler;
        // Handled 100 ms later on the main thread, after the list has been filled.
        uiHandler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    public final void onStart() {
        super.onStart();

        setTitle(getString(R.string.notice_list));
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment dialogFragment, boolean positive) {
    }

    @Override
    public final void onEvent(Class eventClass, Object eventObject, Object arg) {
        if (eventClass == NoticeEvent.class) {
            Handler uiHandler = this.uiHandler;
            // Forwards the event object as message 21 to the main thread instead of touching the
            // views here.
            Message msg = uiHandler.obtainMessage(21, eventObject);
            msg.sendToTarget();
        }
    }

}
