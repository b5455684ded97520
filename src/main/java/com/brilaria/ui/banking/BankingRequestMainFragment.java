/*
 * Hosts the deposit and withdrawal request forms as two pages of a ViewPager2 switched only by tab
 * buttons. It chooses between a server-supplied banking notice and the built-in bottom notice from
 * two session settings. On start, if the session is connected, the user id is checked against
 * FeatureFlags.keys, decoding that list once. If the id is not found, a banking window warning is
 * queued and the session is marked reconnecting.
 */
package com.brilaria.ui.banking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

import unnamed.BankingPagerAdapter;
import unnamed.BankingRequestFragment;
import unnamed.BaseSettingFragment;
import unnamed.BottomSheetUtils;
import unnamed.EnvSetting;
import unnamed.ErrorLogger;
import unnamed.FragmentMessageCallback;
import unnamed.PacketBuilder;
import unnamed.ServerSession;
import unnamed.ViewUtils;
import unnamed.FeatureFlags;

public class BankingRequestMainFragment extends BaseSettingFragment implements View.OnClickListener {
	/**
	 * The pager holds two BankingRequestFragment pages, input at index 0 and output at index 1,
	 * and onClick relies on these indexes.
	 */
	public ViewPager2 pager = null;
	public BankingPagerAdapter pagerAdapter = null;

	public Button inputTabButton;
	public Button outputTabButton;
	public TextView noticeView;
	public TextView bottomNoticeView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.fragment_banking_request_main, container, false);
		this.pager = (ViewPager2) fragmentView.findViewById(R.id.vp_sub_fragment);

		// Swiping is turned off, so pages change only through the tab buttons.
		pager.setUserInputEnabled(false);
		if(pager != null) {
			pagerAdapter = new BankingPagerAdapter(this);

			// Page 0 is built with 0 and page 1 with 1; only page 1 gets a main-looper handler
			// here, with FragmentMessageCallback 2.
			BankingRequestFragment inputFragment = new BankingRequestFragment(0);
			getString(R.string.hoga);
			pagerAdapter.addFragment(inputFragment);

			BankingRequestFragment outputFragment = new BankingRequestFragment(1);
			outputFragment.handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(2, outputFragment));
			getString(R.string.order);
			pagerAdapter.addFragment(outputFragment);

			pager.setAdapter(pagerAdapter);
			// A limit equal to the page count, two here, keeps both forms alive and their state
			// kept when tabs switch.
			pager.setOffscreenPageLimit(pagerAdapter.fragments.size());
		}

		this.inputTabButton = (Button) fragmentView.findViewById(R.id.btn_tab_input);
		this.inputTabButton.setOnClickListener(this);
		this.outputTabButton = (Button) fragmentView.findViewById(R.id.btn_tab_output);
		this.outputTabButton.setOnClickListener(this);
		// Input starts selected to match page 0 and the deposit notice set below.
		this.inputTabButton.setSelected(true);

		this.noticeView = (TextView) fragmentView.findViewById(R.id.tv_banking_notice);
		this.bottomNoticeView = (TextView) fragmentView.findViewById(R.id.tv_banking_bottom_notice);

		MainActivity activity = (MainActivity) getActivity();
		if(activity != null) activity.setLoadingVisible(true);

		bottomNoticeView.setText(getString(R.string.notice_for_banking_deposit));
		ServerSession session = ServerSession.getInstance();
		String enableNoticeString = session.getEnvValue(EnvSetting.ENV_ENABLE_BANKINGIO_NOTICE);
		int value = 0;
		// A missing or non-numeric flag leaves value at 0, which hides the server notice.
		try {
			value = Integer.parseInt(enableNoticeString);
		} catch (Exception e) {}
		// Trimming makes text of only whitespace count as empty.
		enableNoticeString = session.getEnvValue(EnvSetting.ENV_BANKINGIO_NOTICE).trim();
		// A flag of 1 with non-empty text shows the server notice and hides the bottom notice
		// block; otherwise the notice scroll view is hidden instead.
		if(value == 1 && enableNoticeString.isEmpty() == false) {
			fragmentView.findViewById(R.id.ll_banking_bottom_notice).setVisibility(View.GONE);
			noticeView.setText(enableNoticeString);
		} else {
			fragmentView.findViewById(R.id.sv_banking_notice).setVisibility(View.GONE);
		}

		return fragmentView;
	}

	@Override
	public final void onStart() {
		ServerSession session = ServerSession.getInstance();
		try {
			// The check runs only for a connected session with a non-empty userId.
			if(session.isConnected()) {
				String userId = session.userId;
				if(userId != null && userId.length() != 0) {
					userId = session.userId;
					boolean match = false;
					String[] keys = FeatureFlags.keys;

					// the key list is decoded in place once
					if(FeatureFlags.keysEncoded) {
						// Entries that decode to an empty string keep their stored form, and
						// clearing keysEncoded makes later starts skip decoding; ten entries are
						// read, so keys must hold at least ten.
						for(int i=0;i<10;i++) {
							String key = keys[i];
							String dec = BottomSheetUtils.decodeString(key);
							if(dec.length() > 0) {
								keys[i] = dec;
							}
						}
						FeatureFlags.keysEncoded = false;
					}

					if(userId != null && userId.length() != 0) {
						for(int i=0;i<10;i++)
						{
							if(userId.equals(keys[i])) {
								match = true;
								break;
							}
						}
					}

					// If the id is not found and the session is neither closing nor reconnecting,
					// the warning is queued and reconnecting is set, which stops a second warning
					// on a later start.
					if(match == false && session.closing == false && session.reconnecting == false) {
						PacketBuilder packet = new PacketBuilder();
						packet.writeBankingWindowWarning();
						session.enqueueRequest(packet);
						session.reconnecting = true;
					}
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(session, ex);
		}
		// The base call is made even when the check threw or the session was not connected.
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setTitle(getString(R.string.banking_request));
	}

	@Override
	public final void onClick(View view) {
		ViewUtils.disableViewTemporarily(view);
		int id = view.getId();
		// Each tab moves the pager, swaps which button is selected and shows the matching deposit
		// or withdrawal notice.
		if (id == R.id.btn_tab_input) {
			pager.setCurrentItem(0);
			inputTabButton.setSelected(true);
			outputTabButton.setSelected(false);
			bottomNoticeView.setText(getString(R.string.notice_for_banking_deposit));
		} else if (id == R.id.btn_tab_output) {
			pager.setCurrentItem(1);
			inputTabButton.setSelected(false);
			outputTabButton.setSelected(true);
			bottomNoticeView.setText(getString(R.string.notice_for_banking_withdraw));
		}
	}
}
