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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

import unnamed.BaseDialogFragment;
import unnamed.BaseSettingFragment;
import unnamed.DividerDecoration;
import unnamed.EventListener;
import unnamed.HandlerCallback;
import unnamed.ItemList;
import unnamed.Notice;
import unnamed.NoticeAdapter;
import unnamed.NoticeEvent;
import unnamed.ServerSession;
import unnamed.ViewEventListener;

/**
 * Notice list screen. It merges recent and stored notices and refreshes them through uiHandler
 * messages sent on the main thread.
 */
public class NoticeListFragment
        extends BaseSettingFragment
        implements EventListener, ViewEventListener {

    public NoticeAdapter noticeAdapter;
    public Notice selectedNotice;
    public final ItemList noticeItems;
    public final Handler uiHandler;

    public NoticeListFragment() {
        this.selectedNotice = null;
        // 2 is passed to the ItemList constructor.
        this.noticeItems = new ItemList(2);
        this.uiHandler = new Handler(Looper.getMainLooper(), new HandlerCallback(9, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_notice_list, container, false);
        RecyclerView rvList = (RecyclerView) root.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        rvList.setLayoutManager(layoutManager);

            Context context = getHostContext();
            DividerDecoration itemDecoration = new DividerDecoration(context, 2);
            Drawable divider = getDrawableRes(R.drawable.shape_gray_light_2dp);
            itemDecoration.setDrawable(divider);
            rvList.addItemDecoration(itemDecoration);

                NoticeAdapter adapter = new NoticeAdapter(this);
                this.noticeAdapter = adapter;
                rvList.setAdapter(adapter);

        MainActivity mainActivity = (MainActivity) getHostActivity();
        if (mainActivity != null) {
            // Loading is shown here; the message sent from onResume is expected to fill the list
            // and hide it.
            mainActivity.setLoadingVisible(true);
        }
        return root;
    }

    @Override
    public final void onPause() {
        // These lifecycle overrides set called directly instead of calling super, so super's work
        // is skipped while the fragment lifecycle check still passes.
        this.called = true;

        ServerSession singletonInstance = ServerSession.getInstance();
        // Removing the listener stops events from reaching a fragment that is no longer visible.
        singletonInstance.removeListener(this);
    }

    @Override
    public final void onResume() {
        this.called = true;

        ServerSession singletonInstance = ServerSession.getInstance();
        Class eventClass = NoticeEvent.class;
        singletonInstance.addListener(eventClass, this);

        singletonInstance = ServerSession.getInstance();
        ItemList targetList = this.noticeItems;
        // The list is rebuilt on each resume, with recent notices placed ahead of stored ones.
        // Clearing first avoids duplicates.
        targetList.clear();
        targetList.addAll(singletonInstance.recentNotices);
        targetList.addAll(singletonInstance.notices);

        Handler uiHandler = this.uiHandler;
        // A 100 ms delay lets the view settle before message 1 pushes the items to the adapter.
        uiHandler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    public final void onStart() {
        this.called = true;

        String p = getStringRes(R.string.notice_list);
        setToolbarTitle(p);
    }

    @Override
    public final void onDialogResult(BaseDialogFragment dialogFragemnt, boolean positive) {
    }

    @Override
    public final void onEvent(Class eventClass, Object eventObject, Object arg) {
        if (eventClass == NoticeEvent.class) {
            Handler uiHandler = this.uiHandler;
            // Notice events are forwarded to the main thread as message 21, carrying the event
            // object.
            Message msg = uiHandler.obtainMessage(21, eventObject);
            msg.sendToTarget();
        }
    }

}
