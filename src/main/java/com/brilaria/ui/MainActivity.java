/*
 * Runs the main post-login screen: a toolbar, a navigation drawer and a NavHostFragment, with menu
 * items, header texts and two banners set in onCreate from the ServerSession singleton,
 * FeatureFlags and AppConfig. Session events arrive through onEvent, possibly off the main thread,
 * and are turned into numbered messages on uiHandler, which is bound to the main looper. Instances
 * register in the shared SharedItemHolder list; onDestroy uses that list to close every
 * connection, and to end the process, only when the last instance goes. onStop hands the session
 * to SessionService and a timeout receiver while the screen is hidden, and onResume takes it back.
 */
package com.brilaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.brilaria.it1.session.SessionService;
import com.brilaria.taeoasset.R;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.AlertDismissListener;
import unnamed.AlertTask;
import unnamed.AppConfig;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;
import unnamed.CancelListener;
import unnamed.ChatMessageEvent;
import unnamed.ChatMessageItem;
import unnamed.CodeLookupException;
import unnamed.ConfirmDialog;
import unnamed.ConfirmListener;
import unnamed.ConnectionChangeEvent;
import unnamed.ConnectionManager;
import unnamed.DateFormats;
import unnamed.DelayedTask;
import unnamed.DialogResultListener;
import unnamed.DismissHandler;
import unnamed.EnvSetting;
import unnamed.ErrorLogger;
import unnamed.EventListener;
import unnamed.FeatureFlags;
import unnamed.FragmentMessageCallback;
import unnamed.ListenerDialogFragment;
import unnamed.LoadingDialog;
import unnamed.LoginCallback;
import unnamed.MsgItem;
import unnamed.NavigationMenuUpdater;
import unnamed.NoticeEvent;
import unnamed.NoticeInfo;
import unnamed.NumberFormats;
import unnamed.NumericDecoder;
import unnamed.ProductInfo;
import unnamed.ProtocolCodes;
import unnamed.ServerErrorTask;
import unnamed.ServerSession;
import unnamed.SessionManager;
import unnamed.SessionConnectedEvent;
import unnamed.SessionMessageEvent;
import unnamed.SessionTimeoutReceiver;
import unnamed.SharedItemHolder;
import unnamed.TimeUtils;
import unnamed.ViewClickListener;

public class MainActivity extends BaseActivity implements View.OnClickListener, EventListener, DialogResultListener {

    /**
     * Message code used to trigger a notice check on uiHandler; every sender removes pending
     * copies first, so at most one such message waits at a time.
     */
    private static final int MSG_UI_NOTICE_CHANGED = 11;

    public AppBarConfiguration appBarConfig;
    public NavController navController;

    public TextView userInfoText;
    public TextView headerSubInfoText;
    public TextView navBanner1Text;
    public TextView navBanner2Text;
    public ImageView companyLogo;

    /**
     * Non-null only between onStop (when not finishing) and the next onResume or onDestroy, which
     * both unregister it and set it back to null.
     */
    public SessionTimeoutReceiver sessionTimeoutReceiver = null;
    /**
     * Null means no loading dialog is shown; setLoadingVisible keeps this field and the visible
     * dialog in step.
     */
    public LoadingDialog loadingDialog = null;

    /**
     * Replayed by onResume as chat messages 200 ms apart and then cleared; every element must be a
     * ChatMessageItem, or the cast there throws.
     */
    public final ArrayList pendingMessages = new ArrayList();

    /**
     * Set to true before an alert or server-error dialog is shown, so further calls to showAlert
     * and showServerErrorAndFinish return at once while it stays true.
     */
    public boolean dialogShowing = false;
    /** Set by the logout link, so that onDestroy leaves the process running for the login screen. */
    boolean loggingOut = false;
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(7, this));

    public static final int NONE = 0;

    @Override
    public final void onDialogResult(ListenerDialogFragment fragment, boolean positiveBtnTouched) {
        // Only the must-read notice dialog matters here; once it closes, the next notice check is
        // rescheduled almost at once (1 ms).
        if ("MustRead_NoticeDialogFragment".equals(fragment.getTag())) {
            uiHandler.removeMessages(MSG_UI_NOTICE_CHANGED);
            uiHandler.sendEmptyMessageDelayed(MSG_UI_NOTICE_CHANGED, 1L);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        boolean handled;

        NavController navController = this.navController;
        AppBarConfiguration appBarConfiguration = appBarConfig;
        DrawerLayout openableLayout = (DrawerLayout) appBarConfiguration.getOpenableLayout();
        NavDestination currentDestination = navController.getCurrentDestination();
        // On a top-level destination with a drawer present, the Up button opens the drawer; in
        // every other case it navigates back.
        if (openableLayout == null || currentDestination == null || !appBarConfiguration.isTopLevelDestination(currentDestination)) {
            boolean popped = false;
            // With a previous back-stack entry the current one is popped; without one, navigateUp
            // is left to decide.
            if (navController.getPreviousBackStackEntry() == null) {
                popped = navController.navigateUp();
            } else {
                popped = navController.popBackStack();
            }
            handled = popped;
        } else {
            openableLayout.open();
            handled = true;
        }
        // Falls back to the superclass only when neither the drawer nor the NavController handled
        // the press.
        return handled || super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        // Sets loggingOut before finish so onDestroy does not exit the process while LoginActivity
        // starts.
        if (view.getId() == R.id.tv_logout) {
            this.loggingOut = true;
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);

        // The shared list counts live instances; the contains check keeps each instance in it at
        // most once, which onDestroy relies on when it checks for an empty list.
        ArrayList instances = SharedItemHolder.INSTANCE.items;
        if (!instances.contains(this)) {
            instances.add(this);
        }
        ActionBar supportActionBar = getSupportActionBar();
        // Title, logo and home icon are turned off, so the toolbar shows only the navigation
        // button.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayUseLogoEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setElevation(0.0f);
        }

        this.navBanner1Text = (TextView) findViewById(R.id.tv_nav_banner1);
        this.navBanner2Text = (TextView) findViewById(R.id.tv_nav_banner2);

        final NavHostFragment navHostFragment = (NavHostFragment) ((FragmentContainerView) findViewById(R.id.fragment_container_view)).getFragment();
        this.navController = navHostFragment.getNavController();
        this.navController.setGraph(R.navigation.mobile_navigation);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        NavController navController = this.navController;
        navigationView.setNavigationItemSelectedListener(item -> NavigationUI.onNavDestinationSelected(item, navController));
        // The menu updater gets the NavigationView only through a weak reference, so the listener
        // does not keep the view reachable on its own.
        WeakReference weakReference1 = new WeakReference(navigationView);
        navController.addOnDestinationChangedListener(new NavigationMenuUpdater(weakReference1, navController));
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // These destinations count as top level: on them the toolbar shows the drawer button
        // instead of an Up arrow, and onSupportNavigateUp opens the drawer.
        int[] topLevelDestinationIds = {R.id.nav_speed_main, R.id.nav_banking_request, R.id.nav_banking_history
                , R.id.nav_trading_history, R.id.nav_eachday_profit, R.id.nav_investing_event
                , R.id.nav_client_event, R.id.nav_notice_list, R.id.nav_settings
                , R.id.nav_rcmd_period_profit, R.id.nav_rcmd_client_total_profit, R.id.nav_rcmd_client_info
                , R.id.nav_rcmd_member_contract_state};
        HashSet topLevelIds = new HashSet();
        for (int dest : topLevelDestinationIds) {
            topLevelIds.add(Integer.valueOf(dest));
        }
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelIds).setOpenableLayout(drawerLayout).build();

        this.appBarConfig = appBarConfiguration;

        NavigationUI.setupActionBarWithNavController(this, this.navController, appBarConfiguration);

        toolbar.setNavigationOnClickListener(new ViewClickListener(2, drawerLayout));
        // Each drawer item closes the drawer and opens its destination.
        NavigationView.OnNavigationItemSelectedListener navigationItemListener = item -> {
            drawerLayout.closeDrawer(navigationView);
            return NavigationUI.onNavDestinationSelected(item, this.navController);
        };
        // Replaces the listener installed above, so choosing an item also closes the drawer before
        // it navigates.
        navigationView.setNavigationItemSelectedListener(navigationItemListener);
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this));

        View navHeaderView = navigationView.getHeaderView(0);
        this.userInfoText = (TextView) navHeaderView.findViewById(R.id.tv_user_info);
        this.headerSubInfoText = (TextView) navHeaderView.findViewById(R.id.tv_hav_header_sub_info);
        navHeaderView.findViewById(R.id.tv_logout).setOnClickListener(this);
        this.companyLogo = (ImageView) navHeaderView.findViewById(R.id.iv_nav_header_company_logo);

        TextView companyName = (TextView) navHeaderView.findViewById(R.id.tv_hav_header_company_name);
        // Visibility 8 is View.GONE, so the hidden views also give up their layout space.
        if (FeatureFlags.hideCompanyName) {
            companyName.setVisibility(8);
        }
        if (FeatureFlags.hideCompanyLogo) {
            this.companyLogo.setVisibility(8);
            View findViewById = findViewById(R.id.iv_app_bar_company_logo);
            findViewById.setVisibility(8);
        }

        NavigationView navigationView2 = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView2 != null) {
            Menu navigationMenu = navigationView2.getMenu();
            // Stays 2 if serviceType falls outside the code table; the lookup error is logged and
            // neither the 3 nor the 4 branch below is taken.
            int value = 2;
            try {
                ServerSession singletonInstance = ServerSession.getInstance();
                int serverServiceType = singletonInstance.serviceType;
                // The bounds check runs first, so an out-of-range serviceType raises
                // CodeLookupException instead of an array index error.
                if (serverServiceType < 0 || serverServiceType >= ProtocolCodes.copyPrefix(7).length) {
                    throw new CodeLookupException("calculated index = " + serverServiceType, serverServiceType);
                }
                value = ProtocolCodes.copyPrefix(7)[serverServiceType];
            } catch (CodeLookupException e) {
                ErrorLogger.logException(e);
            }
            // Values 3 and 4 show the rcmd menu group; with 3 the member-contract-state item
            // inside it stays hidden.
            if (value == 3 || value == 4) {
                MenuItem rcmdMenu = navigationMenu.findItem(R.id.nav_rcmd_group);
                rcmdMenu.setVisible(true);
                if (value == 3) {
                    MenuItem gradeView = navigationMenu.findItem(R.id.nav_rcmd_member_contract_state);
                    gradeView.setVisible(false);
                }
            }
            if (!AppConfig.clientEventEnabled) {
                navigationMenu.findItem(R.id.nav_client_event).setVisible(false);
            }
            if (AppConfig.investingEventEnabled) {
                LocalDateTime now = LocalDateTime.now(DateFormats.zone);
                // Before 7 AM the trading date is still the previous day
                boolean yesterdayIfBefore7AM = now.getHour() >= 0 && now.getHour() < 7;
                if (yesterdayIfBefore7AM) {
                    // Before 07:00 the previous calendar day is used: at 06:30 the date moves back
                    // one day, while at 07:00 it stays the same.
                    now = now.minusDays(1L);
                }
                int tradingDateInt = TimeUtils.toDateInt(now);
                ServerSession singletonInstance2 = ServerSession.getInstance();
                String investingBeginEnv = singletonInstance2.getEnvValue(EnvSetting.ENV_INVESTING_EVENT_BEGIN);
                singletonInstance2 = ServerSession.getInstance();
                String investingEndEnv = singletonInstance2.getEnvValue(EnvSetting.ENV_INVESTING_EVENT_END);
                NumberFormat formatter = NumberFormats.decimalFormat;
                // An environment value that is missing or not a number leaves the bound at 0.
                int investingBegin = 0;
                try {
                    investingBegin = Integer.parseInt(investingBeginEnv);
                } catch (Exception ignored) {

                }
                int investingEnd = 0;
                try {
                    investingEnd = Integer.parseInt(investingEndEnv);
                } catch (Exception ignored) {

                }
                ServerSession singletonInstance3 = ServerSession.getInstance();
                int serverService = singletonInstance3.serviceType;
                // Banking requests are disabled only for serviceType 1 while the trading date lies
                // within begin..end inclusive; an end bound left at 0 means the check can only
                // pass for a date value of 0 or less.
                if (serverService == 1 && investingBegin <= tradingDateInt && tradingDateInt <= investingEnd) {
                    MenuItem investingMenu = navigationMenu.findItem(R.id.nav_banking_request);
                    investingMenu.setEnabled(false);
                }
            } else {
                navigationMenu.findItem(R.id.nav_investing_event).setVisible(false);
            }

            // For this brand, in any of its three brand-code slots, and with code value 3 or 4,
            // the banking request item is hidden altogether.
            if (("taeoasset".equals(NumericDecoder.brandCode) || "taeoasset".equals(NumericDecoder.subBrandCode)
                    || "taeoasset".equals(NumericDecoder.partnerBrandCode))
                    && (value == 3 || value == 4)) {
                navigationMenu.findItem(R.id.nav_banking_request).setVisible(false);
            }

            // The sub-info line is hidden unless simulation mode, demo mode, or a company code
            // matching the simulation or demo company applies; even then it shows only for
            // serviceType 4 and a member type other than the fixed one.
            if (!AppConfig.simulationMode && !AppConfig.demoMode
                    && !AppConfig.companyCode.equalsIgnoreCase(NumericDecoder.simulationCompany)
                    && !AppConfig.companyCode.equalsIgnoreCase(NumericDecoder.demoCompany)) {
                this.headerSubInfoText.setVisibility(8);
            } else {
                int service = ServerSession.getInstance().serviceType;
                if (service == 4) {
                    ServerSession singletonInstance5 = ServerSession.getInstance();
                    if (!singletonInstance5.memberType.equals("파트너")) {
                        this.headerSubInfoText.setVisibility(0);
                        this.headerSubInfoText.setText(getString(R.string.simulated_account));
                    } else {
                        this.headerSubInfoText.setVisibility(8);
                    }
                } else {
                    this.headerSubInfoText.setVisibility(8);
                }
            }

            ServerSession singletonInstance6 = ServerSession.getInstance();
            String bannerEnableEnv = singletonInstance6.getEnvValue(EnvSetting.ENV_MAIN_BANNER_ENABLE);
            boolean visible = NumberFormats.parseFlag(bannerEnableEnv);

            ServerSession singletonInstance7 = ServerSession.getInstance();
            String bannerColorEnv = singletonInstance7.getEnvValue(EnvSetting.ENV_MAIN_BANNER_COLOR);
            int color = 0;
            try {
                int c = Integer.parseInt(bannerColorEnv);
                // ORing in 0xFF000000 forces full alpha: a value of 0x123456 becomes 0xFF123456. A
                // parse failure leaves 0, which is fully transparent.
                color = 0xFF000000 | c;
            } catch (Exception ignored) {

            }

            ServerSession singletonInstance8 = ServerSession.getInstance();
            String message1 = singletonInstance8.getEnvValue(EnvSetting.ENV_MAIN_BANNER_STRING);

            ServerSession singletonInstance9 = ServerSession.getInstance();
            String bannerEnable2Env = singletonInstance9.getEnvValue(EnvSetting.ENV_MAIN_BANNER2_ENABLE);
            boolean visible2 = NumberFormats.parseFlag(bannerEnable2Env);

            ServerSession singletonInstance10 = ServerSession.getInstance();
            String bannerColor2Env = singletonInstance10.getEnvValue(EnvSetting.ENV_MAIN_BANNER2_COLOR);
            int color2 = 0;
            try {
                int c2 = Integer.parseInt(bannerColor2Env);
                color2 = 0xFF000000 | c2;
            } catch (Exception ignored) {

            }

            ServerSession singletonInstance11 = ServerSession.getInstance();
            String message2 = singletonInstance11.getEnvValue(EnvSetting.ENV_MAIN_BANNER2_STRING);

            View view1 = this.navBanner1Text;
            // Hidden banners use visibility 4 (INVISIBLE), so they keep their space in the drawer
            // layout.
            if (visible) {
                view1.setVisibility(0);
                this.navBanner1Text.setTextColor(color);
                this.navBanner1Text.setText(message1);
            } else {
                view1.setVisibility(4);
            }
            View view2 = this.navBanner2Text;
            if (visible2) {
                view2.setVisibility(0);
                this.navBanner2Text.setTextColor(color2);
                this.navBanner2Text.setText(message2);
            } else {
                view2.setVisibility(4);
            }
            ServerSession singletonInstance12 = ServerSession.getInstance();
            String userInfo = singletonInstance12.displayName;
            this.userInfoText.setText(userInfo);
        }

        // Registers this instance as the current activity with the connection singletons, for the
        // callbacks they make later.
        if (FeatureFlags.useConnectionManager) {
            ConnectionManager.getInstance().owner = this;
        }
        ServerSession.getInstance().activity = this;
    }

    @Override
    public final void onDestroy() {
        // Undoes any registration made in onStop that onResume had not yet cleared.
        SessionTimeoutReceiver receiver = this.sessionTimeoutReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        this.sessionTimeoutReceiver = null;

        // Stops the background session service that onStop may have started.
        Intent service = new Intent(this, SessionService.class);
        stopService(service);

        ArrayList instances = SharedItemHolder.INSTANCE.items;
        instances.remove(this);

        // The shared connections close only when the last registered instance is destroyed, so one
        // instance still alive, or one being recreated for a configuration change, keeps them open.
        if (instances.size() == 0 && !isChangingConfigurations()) {
            SessionManager webSocket = SessionManager.getInstance();
            // Code 8 is passed here for closing on destroy, while reconnectSession and
            // showServerErrorAndFinish pass 7.
            webSocket.close(8);

            if (FeatureFlags.useConnectionManager) {
                ConnectionManager webSocket2 = ConnectionManager.getInstance();
                webSocket2.close(8);
            }

            ServerSession singletonInstance = ServerSession.getInstance();
            singletonInstance.disconnect(8);
        }

        super.onDestroy();
        // The whole process is ended when the last instance goes without a logout or a
        // configuration change, which drops every singleton session.
        if (instances.size() == 0 && !this.loggingOut && !isChangingConfigurations()) {
            finishAffinity();
            System.exit(0);
        }
    }

    @Override
    public final void onEvent(Class eventClass, Object eventObject, Object arg) {
        // This may run on a session thread, so every branch only posts to the main-looper handler
        // or calls showAlert, which switches threads itself.
        Handler handler = this.uiHandler;

        // Events map to message codes: session message 21, connected 22, notice info 23, chat 24;
        // payloads of any other type are dropped.
        if (eventClass == SessionMessageEvent.class) {
            if (eventObject instanceof MsgItem) {
                Message msg = handler.obtainMessage(21, eventObject);
                msg.sendToTarget();
            }

        } else if (eventClass == SessionConnectedEvent.class) {
            handler.sendEmptyMessage(22);

        } else if (eventClass == NoticeEvent.class) {
            // A null notice event only requests a notice check, debounced to 1 s so a burst of
            // events leads to one check.
            if (eventObject == null) {
                handler.removeMessages(MSG_UI_NOTICE_CHANGED);
                handler.sendEmptyMessageDelayed(MSG_UI_NOTICE_CHANGED, 1000L);
            } else {
                if (eventObject instanceof NoticeInfo) {
                    Message msg = handler.obtainMessage(23, eventObject);
                    msg.sendToTarget();
                }
            }

        } else if (eventClass == ChatMessageEvent.class) {
            if (eventObject instanceof ChatMessageItem) {
                eventObject.toString();

                Message msg = handler.obtainMessage(24, eventObject);
                msg.sendToTarget();
            }

        } else if (eventClass == ConnectionChangeEvent.class) {
            getApplicationContext();
            ServerSession singletonInstance = ServerSession.getInstance();
            String connectedUserId = singletonInstance.userId;
            // Without product info for the current user only an alert is shown; otherwise the
            // product details are copied into ErrorLogger before the session is rebuilt.
            ProductInfo userInfo = ProductInfo.lookup(connectedUserId);
            if (userInfo == null) {
                String message = getString(R.string.query_info_error_retry_after);
                showAlert(message);

            } else {
                ErrorLogger.productCode = userInfo.code;
                ErrorLogger.productName = userInfo.name;
                ErrorLogger.productKey = userInfo.key;
                ErrorLogger.productType = userInfo.type;

                reconnectSession();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        Handler handler = this.uiHandler;
        // Each start schedules a notice check 2 s later, replacing any one still pending.
        handler.removeMessages(MSG_UI_NOTICE_CHANGED);
        handler.sendEmptyMessageDelayed(MSG_UI_NOTICE_CHANGED, 2000L);

        ServerSession singletonInstance = ServerSession.getInstance();
        // Without a connected session this screen cannot work, so it closes itself right away.
        if (singletonInstance == null || !singletonInstance.isConnected()) {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Coming back to the foreground ends the background handling set up in onStop: the
        // receiver is dropped and the service stopped.
        SessionTimeoutReceiver receiver = this.sessionTimeoutReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        this.sessionTimeoutReceiver = null;

        Intent service = new Intent(this, SessionService.class);
        stopService(service);

        // The five event types are registered again on every resume.
        ServerSession singletonInstance = ServerSession.getInstance();
        singletonInstance.addListener(SessionMessageEvent.class, this);

        singletonInstance = ServerSession.getInstance();
        singletonInstance.addListener(SessionConnectedEvent.class, this);

        singletonInstance = ServerSession.getInstance();
        singletonInstance.addListener(NoticeEvent.class, this);

        singletonInstance = ServerSession.getInstance();
        singletonInstance.addListener(ConnectionChangeEvent.class, this);

        singletonInstance = ServerSession.getInstance();
        singletonInstance.addListener(ChatMessageEvent.class, this);

        ArrayList pending = this.pendingMessages;
        if (pending.size() > 0) {
            Handler handler = this.uiHandler;
            // Delays grow by 200 ms per message, so three queued messages go out at 0, 200 and 400
            // ms in their stored order.
            long delay = 0L;
            Iterator iter = pending.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                ChatMessageItem msgItem = (ChatMessageItem) o;

                Message msg = handler.obtainMessage(24, msgItem);
                handler.sendMessageDelayed(msg, delay);
                delay += 200;
            }
            pending.clear();
        }
    }

    @Override
    public final void onStop() {
        // Only a screen that is hidden but not finishing keeps the session alive in the
        // background; a finishing one leaves it to onDestroy.
        if (!isFinishing()) {
            Intent service;

            this.sessionTimeoutReceiver = new SessionTimeoutReceiver(1, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brilaria.taeoasset.SessionService.timeout");

            int version = Build.VERSION.SDK_INT;
            // From API 33 the receiver is registered with flag 4 (RECEIVER_NOT_EXPORTED), so only
            // broadcasts from this app reach it.
            if (version >= 33) {
                SessionTimeoutReceiver receiver = this.sessionTimeoutReceiver;
                registerReceiver(receiver, filter, 4);
            } else {
                SessionTimeoutReceiver receiver = this.sessionTimeoutReceiver;
                registerReceiver(receiver, filter);
            }

            service = new Intent(this, SessionService.class);
            // The launch extras are copied so the service starts with the same data this activity
            // received.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                service.putExtras(extras);
            }
            startForegroundService(service);
        }

        super.onStop();
    }

    public final void reconnectSession() {
        ServerSession singletonInstance = ServerSession.getInstance();

        // A live session is closed with code 7 and a delayed task is posted 500 ms later; only a
        // session that is already closed goes on to log in again here.
        if (singletonInstance.isConnected()) {
            try {
                int realtimeServerCode = 7;

                SessionManager webSocket = SessionManager.getInstance();
                webSocket.close(realtimeServerCode);

                if (FeatureFlags.useConnectionManager) {
                    ConnectionManager webSocket2 = ConnectionManager.getInstance();
                    webSocket2.close(realtimeServerCode);
                }

                singletonInstance = ServerSession.getInstance();
                singletonInstance.disconnect(realtimeServerCode);

            } catch (Exception e) {
                ErrorLogger.logError(this, e);
            }

            DelayedTask runnable = new DelayedTask(this, 1);
            this.uiHandler.postDelayed(runnable, 500L);
            return;
        }

        singletonInstance = ServerSession.getInstance();
        String userId = singletonInstance.userId;
        singletonInstance = ServerSession.getInstance();
        String token = singletonInstance.token;

        singletonInstance = ServerSession.getInstance();
        // Marks the session id before the login call, so this login can be told apart from a
        // normal one.
        singletonInstance.sessionId = "__CONN_CHANGE__";

        LoginCallback loginCallback = new LoginCallback(this);
        // Logs in again with the stored user id and token; LoginCallback receives the result.
        singletonInstance.login(loginCallback, userId, token);
    }

    public final void showAlert(String alertMessage) {
        if (this.dialogShowing) {
            return;
        }

        Looper MainLooper = Looper.getMainLooper();
        boolean isCurrentThread = MainLooper.isCurrentThread();

        // Off the main thread the call is posted to uiHandler and nothing is shown here; the
        // dialogShowing check above runs on the calling thread.
        if (!isCurrentThread) {
            AlertTask runnable = new AlertTask(this, alertMessage, 0);
            this.uiHandler.post(runnable);
            return;
        }

        this.dialogShowing = true;

        // Any progress indicator and the current dialog are cleared first, so the alert is the
        // only dialog on screen.
        hideProgress();
        dismissCurrentDialog();

        String title = getString(R.string.alert);

        showAlertDialog(title, alertMessage).setOnDismissListener(new AlertDismissListener(1, this));
    }

    public final void showConfirmDialog(String message) {
        Looper MainLooper = Looper.getMainLooper();
        boolean isCurrentThread = MainLooper.isCurrentThread();
        // Posts with mode 1, where showAlert posts with mode 0; this method does not check
        // dialogShowing.
        if (!isCurrentThread) {
            AlertTask runnable = new AlertTask(this, message, 1);
            this.uiHandler.post(runnable);
            return;
        }

        hideProgress();
        dismissCurrentDialog();

        String title = getString(R.string.alert);
        ConfirmListener confirmListener = new ConfirmListener(this);
        CancelListener cancelListener = new CancelListener();

        ConfirmDialog dialog = new ConfirmDialog(this, R.style.MyDialogStyle);
        dialog.setup(this, title, message
                , getString(R.string.yes), confirmListener
                , getString(R.string.no), cancelListener);

        dialog.setCancelable(true);
        dialog.show();
        // Stored as the current dialog, so a later dismissCurrentDialog call can close it.
        currentDialog = dialog;

        DismissHandler dismissListener = new DismissHandler(this, 1);
        dialog.setOnDismissListener(dismissListener);
    }

    public final void showServerErrorAndFinish(String title, String message, int errorCode) {
        if (this.dialogShowing) {
            return;
        }

        Looper MainLooper = Looper.getMainLooper();
        boolean isCurrentThread = MainLooper.isCurrentThread();

        if (!isCurrentThread) {
            ServerErrorTask runnable = new ServerErrorTask(this, title, message, errorCode);
            this.uiHandler.post(runnable);
            return;
        }
        // Set before the slow steps below, so a second server error arriving meanwhile is ignored.
        this.dialogShowing = true;

        ServerSession singletonInstance;
        String finishMessage;
        // Sends the error code as chat text, then blocks this main-thread call for 500 ms before
        // the connections close.
        try {
            singletonInstance = ServerSession.getInstance();
            finishMessage = getString(R.string.action_finish_by_server_error, errorCode);
            singletonInstance.sendChatText(finishMessage);

            Thread.sleep(500L);
        } catch (Exception e) {
            ErrorLogger.logError(this, e);
        }

        int realtimeServerCode = 7;
        // The SessionManager close has its own try block, so its failure still lets the other two
        // connections close.
        try {
            SessionManager webSocket = SessionManager.getInstance();
            webSocket.close(realtimeServerCode);
        } catch (Exception e) {
            ErrorLogger.logError(this, e);
        }

        try {
            if (FeatureFlags.useConnectionManager) {
                ConnectionManager webSocket2 = ConnectionManager.getInstance();
                webSocket2.close(realtimeServerCode);
            }

            singletonInstance = ServerSession.getInstance();
            singletonInstance.disconnect(realtimeServerCode);
        } catch (Exception e) {
            ErrorLogger.logError(this, e);
        }

        // The error dialog is shown only after the connections are closed; its DismissHandler is
        // built with mode 0, where the confirm dialog uses 1.
        hideProgress();
        dismissCurrentDialog();

        showAlertDialog(title, message).setOnDismissListener(new DismissHandler(this, 0));
    }

    public final void setLoadingVisible(boolean isVisible) {
        LoadingDialog dialog = this.loadingDialog;
        // Calls are idempotent: showing when a dialog exists, or hiding when none does, does
        // nothing.
        if (isVisible) {
            if (dialog == null) {
                LoadingDialog loadingDialog = new LoadingDialog(this);
                this.loadingDialog = loadingDialog;
                showLoading(loadingDialog);
            }
        } else {
            if (dialog != null) {
                hideLoading(dialog);

                this.loadingDialog = null;
            }
        }
    }

}
