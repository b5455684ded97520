/*
 * A single button queues the request built by PacketBuilder.writeRcmdContractState on the shared
 * ServerSession. Replies are moved onto the main thread by a Handler that uses a
 * FragmentMessageCallback. The RecyclerView is driven by the shared RcmdListAdapter in mode 2; the
 * client info and total-profit screens use the same adapter class in modes 0 and 1. Apart from the
 * view and the listener registration, the send button is the only thing that starts work on this
 * screen.
 */
package com.brilaria.ui.rcmd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

import java.util.ArrayList;

import unnamed.BaseSettingFragment;
import unnamed.MemberType;
import unnamed.CountingList;
import unnamed.MemberContractEvent;
import unnamed.MemberContractItem;
import unnamed.ErrorLogger;
import unnamed.FragmentMessageCallback;
import unnamed.PacketBuilder;
import unnamed.RcmdListAdapter;
import unnamed.RcmdMemberRow;
import unnamed.ServerSession;
import unnamed.ViewUtils;
import unnamed.EventListener;

/**
 * Requests the members' contract state with a packet that takes no parameters and lists the reply.
 * MemberContractEvent is listened for only between onResume and onPause.
 */
public
class RcmdMemberContractStateFragment extends BaseSettingFragment implements EventListener,
                                                                             View.OnClickListener {
    public final ArrayList<MemberType> fieldList = new ArrayList<>();
    public final CountingList<MemberContractItem> contractStates = new CountingList<>();
    public final ArrayList<RcmdMemberRow> rows = new ArrayList<>();
    public RcmdListAdapter adapter;
    /**
     * Bound to the main looper, so replies delivered on other threads are handled on the UI thread
     * by the FragmentMessageCallback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(12, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        // Unlike the other rcmd screens, this layout has no query inputs, so only the send button
        // is wired up.
        View root = inflater.inflate(R.layout.fragment_rcmd_member_contract_state, container, false);
        for (int id : new int[]{R.id.btn_send_request})
            root.findViewById(id).setOnClickListener(this);

        RecyclerView list = root.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(loadDrawable(R.drawable.shape_gray_light_2dp));
        list.addItemDecoration(itemDecoration);
        list.setAdapter(adapter = new RcmdListAdapter(this, 2));

        // The loading indicator is shown only when getActivity returns an activity, so a detached
        // fragment skips it instead of failing the cast.
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (null != mainActivity) {
            mainActivity.setLoadingVisible(true);
        }
        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();
        ServerSession.getInstance().removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the fragment stays subscribed only
        // while it is in the foreground.
        ServerSession.getInstance().addListener(
                MemberContractEvent.class, this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        setTitle(getString(R.string.rcmd_member_contract_state));
    }

    @Override
    public final void onEvent(Class eventClass, Object event, Object session) {
        // Any other event class is ignored. The reply is forwarded as message 21 carrying the
        // event, for handling on the main thread.
        if (eventClass == MemberContractEvent.class) {
            handler.obtainMessage(21, event).sendToTarget();
        }
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.disableViewTemporarily(v);
        if (v.getId() == R.id.btn_send_request) {
            // Nested handlers: a failure while building or queuing the packet is logged against
            // the session, and anything else is logged against the fragment.
            try {
                final ServerSession session = ServerSession.getInstance();
                try {
                    final PacketBuilder packet = new PacketBuilder();
                    packet.writeRcmdContractState();
                    session.enqueueRequest(packet);
                } catch (Exception e) {
                    ErrorLogger.logException(session, e);
                }
            } catch (Exception e) {
                ErrorLogger.logException(this, e);
            }
        }
    }
}
