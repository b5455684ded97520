/*
 * Builds a client lookup screen. A spinner picks which member field to search by and a text box
 * holds the value. The send button packs both, together with the list of member fields to return,
 * into a PacketBuilder request queued on the shared ServerSession. While the fragment is resumed
 * it listens for Transport events and passes each one to a main-looper Handler, whose
 * FragmentMessageCallback deals with it. onCreateView has to run before onClick, because it
 * assigns the spinner, the input box and the contents of fieldList that the request reads.
 */
package com.brilaria.ui.rcmd;

import static unnamed.MemberType.*;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BaseSettingFragment;
import unnamed.MemberType;
import unnamed.CountingList;
import unnamed.ErrorLogger;
import unnamed.FeatureFlags;
import unnamed.FragmentMessageCallback;
import unnamed.PacketBuilder;
import unnamed.RecentClientItem;
import unnamed.RcmdListAdapter;
import unnamed.ServerSession;
import unnamed.Transport;
import unnamed.ViewUtils;
import unnamed.EventListener;

public
class RcmdClientInfoFragment extends BaseSettingFragment implements EventListener,
                                                                    View.OnClickListener {
    /**
     * Member fields requested for each client, in request order. onCreateView rebuilds the list
     * from the feature flags.
     */
    public final ArrayList<MemberType> fieldList = new ArrayList<>();
    public CountingList<RecentClientItem> clientInfo = new CountingList<>();
    public AppCompatSpinner spinner;
    public EditText queryValueInput;
    public RcmdListAdapter adapter;
    /**
     * Bound to the main looper, so events that arrive on other threads are handled on the UI
     * thread by the FragmentMessageCallback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(10, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        View root = inflater.inflate(FeatureFlags.isMiniLayout() ?
                                             R.layout.fragment_rcmd_client_info_mini :
                                             R.layout.fragment_rcmd_client_info_rental, container, false);
        for (int id : new int[]{R.id.btn_send_request})
            root.findViewById(id).setOnClickListener(this);
        spinner = root.findViewById(R.id.spinner_query_field);
        queryValueInput = root.findViewById(R.id.et_query_value);

        // Label order matters: index 0 is ID, 1 is name, 2 is mobile and 3 is email. onClick maps
        // the selected label back to a field by comparing its text with these same strings.
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.id));
        labels.add(getString(R.string.name));
        labels.add(getString(R.string.handphone));
        labels.add(getString(R.string.email));
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_item_mini, labels);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_mini);
        spinner.setAdapter(spinnerAdapter);
        // Preselects the name label, which matches the cc_name default that onClick falls back to.
        spinner.setSelection(1);

        // field list
        fieldList.clear();
        // fieldList is a final field that outlives the view, which is why it is cleared just
        // above; without that, recreating the view would add every field again. The twelve base
        // fields always come first. With neither flag set the list ends at 21 fields; the
        // overnight flag adds one and the mini layout adds three, giving 25 with both.
        fieldList.addAll(Arrays.asList(
                cc_registerDate, cc_id, cc_name, cc_mobile, cc_email,
                cc_bankBalance, cc_AccountTypeID, cc_is_login, cc_lastOrderTime, cc_lastLogin,
                cc_tradingCount, cc_tradingDays
        ));
        if (FeatureFlags.overnightEnabled)
            fieldList.add(cc_enableOvernight);
        if (FeatureFlags.isMiniLayout())
            fieldList.addAll(Arrays.asList(
                    cc_leverage, cc_mileageRate, cc_mileage
            ));
        fieldList.add(cc_feeFutures);
        fieldList.add(cc_feeOptions);
        fieldList.add(cc_feeNightFutures);
        fieldList.add(cc_feeNightOptions);
        fieldList.addAll(Arrays.asList(
                cc_privateFeeFF, cc_futuresMaxContract, cc_optionsBuyMaxContract, cc_optionsSellMaxContract, cc_foreignFuturesMaxContract));

        // Without overnight support the overnight column header is blanked, in step with
        // cc_enableOvernight being left out of fieldList.
        if (!FeatureFlags.overnightEnabled)
            ((TextView) root.findViewById(R.id.tv_header_manual_overnight)).setText("");

        RecyclerView list = root.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(loadDrawable(R.drawable.shape_gray_light_2dp));
        list.addItemDecoration(itemDecoration);
        list.setAdapter(adapter = new RcmdListAdapter(this, 0));

        // The loading indicator is shown only when getActivity returns an activity.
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
        // Listening only between onResume and onPause means Transport events that arrive while the
        // screen is paused never reach it.
        ServerSession.getInstance().addListener(
                Transport.class, this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        setTitle(getString(R.string.rcmd_client_info));
    }

    @Override
    public final void onEvent(Class eventClass, Object event, Object session) {
        // Only Transport events are forwarded, as message 21 carrying the event object, so that
        // they are processed on the main thread.
        if (eventClass == Transport.class) {
            handler.obtainMessage(21, event).sendToTarget();
        }
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.disableViewTemporarily(v);
        if (v.getId() == R.id.btn_send_request) {
            try {
                // Defaults to name, so any label other than ID, mobile or email keeps cc_name. For
                // example, choosing the email label sends cc_email as the query field.
                MemberType queryField = cc_name;
                String selected = (String) spinner.getSelectedItem();
                if (selected.equals(getString(R.string.id)))
                    queryField = cc_id;
                else if (selected.equals(getString(R.string.handphone)))
                    queryField = cc_mobile;
                else if (selected.equals(getString(R.string.email)))
                    queryField = cc_email;

                // Trimmed, so surrounding spaces never reach the server; an empty value is still
                // sent.
                final String queryValue = queryValueInput.getText().toString().trim();
                final ServerSession session = ServerSession.getInstance();
                // Failures while building or queuing the packet are logged against the session.
                // The outer catch logs everything else against the fragment, such as a null
                // spinner selection that makes equals throw.
                try {
                    final PacketBuilder packet = new PacketBuilder();
                    packet.writeRcmdClientInfoList(queryField, queryValue, fieldList);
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
