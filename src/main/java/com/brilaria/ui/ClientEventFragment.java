/*
 * Shows a screen where the user types an index value for KOSPI or the Hang Seng and submits it to
 * the server, with a zoomable, JavaScript-enabled WebView for the body. While resumed, the
 * fragment is registered with the ServerSession singleton for SpeedEventListener events. Each such
 * event is handed to a main-looper Handler as message 21. onResume also sends a client-event info
 * request. A click on either enter view checks the typed number and sends an apply packet with a
 * product code and the trimmed text. onPause removes the registration, so events arrive only
 * between onResume and onPause.
 */
package com.brilaria.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.taeoasset.R;

import unnamed.BasePacket;
import unnamed.BaseSettingFragment;
import unnamed.ErrorLogger;
import unnamed.EventListener;
import unnamed.FragmentMessageCallback;
import unnamed.PacketBuilder;
import unnamed.ProductRegistry;
import unnamed.ServerSession;
import unnamed.SpeedEventListener;
import unnamed.ViewUtils;

public class ClientEventFragment extends BaseSettingFragment implements EventListener, View.OnClickListener
{
    /**
     * Backed by the main looper, so messages posted from onEvent are handled on the UI thread
     * whatever thread calls onEvent.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(3, this));

    /**
     * Both enter views share onClick, which tells them apart by view id.
     */
    public TextView kospiEnterButton;
    public TextView hsiEnterButton;
    public EditText kospiEnterIndexView;
    public EditText hsiEnterIndexView;
    public TextView kospiEnterPriceView;
    public TextView hsiEnterPriceView;
    public WebView bodyWebView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        WebSettings webViewSetting;
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_client_event, container, false);

        bodyWebView = (WebView) view.findViewById(R.id.wv_body);

        kospiEnterButton = (TextView) view.findViewById(R.id.tv_kospi_enter_index);
        hsiEnterButton = (TextView) view.findViewById(R.id.tv_hangseng_enter_index);
        kospiEnterIndexView = (EditText) view.findViewById(R.id.et_kospi_index);
        hsiEnterIndexView = (EditText) view.findViewById(R.id.et_hangseng_index);
        kospiEnterPriceView = (TextView) view.findViewById(R.id.tv_kospi_msg);
        hsiEnterPriceView = (TextView) view.findViewById(R.id.tv_hangseng_msg);

        kospiEnterButton.setOnClickListener(this);
        hsiEnterButton.setOnClickListener(this);

        // The wide viewport with overview mode fits the page to the view's width, and the initial
        // scale of 200 percent then enlarges it.
        webViewSetting = bodyWebView.getSettings();

        webViewSetting.setBuiltInZoomControls(true);
        webViewSetting.setSupportZoom(true);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setJavaScriptEnabled(true);

        bodyWebView.setInitialScale(200);
        bodyWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        bodyWebView.setScrollbarFadingEnabled(false);

        // getActivity() returns null when the fragment is detached, hence the check before turning
        // the loading indicator on.
        MainActivity mainActivity = (MainActivity) getActivity();

        if (mainActivity != null)
        {
            mainActivity.setLoadingVisible(true);
        }

        return view;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Pairs with addListener in onResume, so the fragment gets no events while it is not in
        // the foreground.
        ServerSession.getInstance().removeListener(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The listener is registered before the request goes out, so any event that answers the
        // request finds it in place.
        ServerSession.getInstance().addListener(SpeedEventListener.class, this);
        ServerSession serverSession = ServerSession.getInstance();
        try
        {
            PacketBuilder packet = new PacketBuilder();
            packet.writeClientEventInfo();
            serverSession.sendPacket(packet);
        }
        catch (Exception ex)
        {
            // Send failures are logged and swallowed; the screen stays open.
            ErrorLogger.log(serverSession, ex);
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        setTitle(getString(R.string.client_event));
    }

    @Override
    public final void onEvent(Class dispatcher, Object arg0, Object arg1) {
        // Only SpeedEventListener events are forwarded, as message 21 with arg0 as the object;
        // arg1 is ignored.
        if (dispatcher == SpeedEventListener.class) {
            messageHandler.obtainMessage(21, arg0).sendToTarget();
        }
    }

    @Override
    public final void onClick(View v)
    {
        int clickId = v.getId();
        if (clickId == R.id.tv_kospi_enter_index) {
            // Example: "2650.5" parses to a positive value and passes, while "", "abc", "0" and
            // "-5" all end with the wrong_price message. The trimmed string, not the parsed
            // double, is what gets sent.
            String strIndex = ViewUtils.getTrimmedText(kospiEnterIndexView);
            double indexValue = 0.0;
            try {
                indexValue = Double.parseDouble(strIndex);
            } catch (Exception e) {
                // unparsable input is treated as 0
            }
            if (indexValue <= 0.0) {
                showMessage(getString(R.string.wrong_price));
                return;
            }
            // The KOSPI entry uses the registry's first product.
            BasePacket product = ProductRegistry.getInstance().getFirst();
            ServerSession serverSession = ServerSession.getInstance();
            String code = product.code;
            try {
                PacketBuilder packet = new PacketBuilder();
                packet.writeClientEventApply(code, strIndex);
                serverSession.sendPacket(packet);
            } catch (Exception e) {
                ErrorLogger.log(serverSession, e);
            }
        }
        else if (clickId == R.id.tv_hangseng_enter_index) {
            String strIndex = ViewUtils.getTrimmedText(hsiEnterIndexView);
            double indexValue = 0.0;
            try {
                indexValue = Double.parseDouble(strIndex);
            } catch (Exception e) {
                // unparsable input is treated as 0
            }
            if (indexValue <= 0.0) {
                showMessage(getString(R.string.wrong_price));
                return;
            }
            // The Hang Seng entry looks its product up in group HSI; otherwise this branch matches
            // the KOSPI one.
            BasePacket product = ProductRegistry.getInstance().findInGroup("HSI");
            ServerSession serverSession = ServerSession.getInstance();
            String code = product.code;
            try {
                PacketBuilder packet = new PacketBuilder();
                packet.writeClientEventApply(code, strIndex);
                serverSession.sendPacket(packet);
            } catch (Exception e) {
                ErrorLogger.log(serverSession, e);
            }
        }
    }
}
