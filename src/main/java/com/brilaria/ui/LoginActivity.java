/*
 * Runs the login screen. onCreate binds the views, applies the FeatureFlags visibility switches,
 * empties every ProductRegistry collection and picks the banner text. onStart restores the
 * saved-ID checkbox and user ID, and on API 33 and above it asks for notification permission. A
 * login tap may first queue public-IP requests on the shared Volley queue, then reaches
 * attemptLogin, which validates the input, looks up ProductInfo, copies it into ErrorLogger's
 * static fields, saves the ID preference and then either starts a LoginRunnable thread or calls
 * loginDirect. Server and session results come back through onServerStatus and onStatus, which
 * hand all UI work to runOnUiThread, and onDestroy nulls the singleton callback fields.
 */
package com.brilaria.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brilaria.taeoasset.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import unnamed.ApkInstallTask;
import unnamed.BaseActivity;
import unnamed.BottomSheetUtils;
import unnamed.ConnectionManager;
import unnamed.DismissHandler;
import unnamed.DownloadState;
import unnamed.ErrorLogger;
import unnamed.FeatureFlags;
import unnamed.FontRequestCallback;
import unnamed.LoginResultRunnable;
import unnamed.LoginRunnable;
import unnamed.NetworkHolder;
import unnamed.NumberFormats;
import unnamed.NumericDecoder;
import unnamed.ProductInfo;
import unnamed.ProductRegistry;
import unnamed.ProfileInstallerHelper;
import unnamed.ProgressState;
import unnamed.ResponseListener;
import unnamed.ServerListener;
import unnamed.ServerSession;
import unnamed.SessionManager;
import unnamed.SessionListener;
import unnamed.StatusRunnable;
import unnamed.Strings;
import unnamed.UiRunnable;
import unnamed.ViewUtils;

/**
 * Passes itself as the click listener for tv_login and tv_register and receives server and session
 * callbacks. Neither callback method touches views directly; both post runnables to the UI thread.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ServerListener, SessionListener {
    public ImageView companyLogo;
    public TextView companyName;
    public EditText userIdInput;
    public EditText passwordInput;
    public AppCompatCheckBox saveIdCheckBox;
    public TextView bannerText;
    /**
     * Set only by loginDirect to the trimmed ID sent to SessionManager, so it stays null until the
     * first real login attempt.
     */
    public String lastUserId = null;
    public LinearLayout ipPortLayout;
    /**
     * The same instance is passed to every ApkInstallTask posted from onServerStatus, so state
     * carries over between status callbacks.
     */
    public final DownloadState downloadState = new DownloadState();
    /**
     * Registered in a field initializer, which satisfies the rule that registerForActivityResult
     * be called before the activity starts. The register click uses it to open JoinActivity when
     * no external URL is chosen.
     */
    public final ActivityResultLauncher<Intent> joinLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileInstallerHelper(18));

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView)findViewById(R.id.tv_app_state)).setVisibility(View.GONE);
        companyLogo = findViewById(R.id.iv_company_logo);
        companyName = findViewById(R.id.tv_company_name);
        userIdInput = findViewById(R.id.et_user_id);
        passwordInput = findViewById(R.id.et_password);
        saveIdCheckBox = findViewById(R.id.cb_save_id);
        bannerText = findViewById(R.id.tv_banner);
        ipPortLayout = findViewById(R.id.ll_ip_port);
        EditText ipInput = findViewById(R.id.et_ip);
        EditText portInput = findViewById(R.id.et_port);
        if (FeatureFlags.hideCompanyName) {
            companyName.setVisibility(View.GONE);
        }
        if (FeatureFlags.hideCompanyLogo) {
            companyLogo.setVisibility(View.GONE);
        }
        // Hidden on every start, whatever the flags are, even though the IP and port fields are
        // looked up above.
        ipPortLayout.setVisibility(View.GONE);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        // The listener is attached in both cases, but the flag decides whether the register view
        // can be seen and tapped.
        if (FeatureFlags.showRegister) {
            findViewById(R.id.tv_register).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_register).setVisibility(View.GONE);
        }
        // Clear all cached product data before a new login
        ProductRegistry registry = ProductRegistry.getInstance();
        // One map is cleared for each entry counted by Strings.groupIndex(7). The loop bound and the
        // number of buckets must match.
        for (int i = 0; i < Strings.groupIndex(7); i++) {
            ((Map) ((ArrayList) registry.buckets).get(i)).clear();
        }
        ((ArrayList) registry.transforms).clear();
        ((ArrayList) registry.directions).clear();
        ((Map) registry.wraps).clear();
        ((ArrayList) registry.points).clear();
        ((Map) registry.byKey).clear();
        ((Map) registry.byCode).clear();
        // Reset together with the clears above, so the flag agrees with the now-empty collections.
        registry.loaded = false;
        // Both preferences default to "". NumberFormats.parseFlag(id) decides whether the stored
        // banner or the customer-center string is shown. If the flag passes while banner is empty,
        // the banner shows empty text.
        String id = FontRequestCallback.getString("P9HZSABSIZRIA1CUA0AVA1X8I7BRCUI7A1AVA0SAI7", "");
        String banner = FontRequestCallback.getString("TBF56AG1AUA5G32HF5FYG3VXMWG62HGYG2G6A5G3AU", "");
        if (NumberFormats.parseFlag(id)) {
            bannerText.setText(banner);
        } else {
            bannerText.setText(R.string.contact_customer_center_if_login_error);
        }
    }

    @Override public final void onDestroy() {
        // Drops this activity from the singletons' callback fields so later results are not
        // delivered to a destroyed screen. ConnectionManager's listener is cleared only when
        // detailedErrors is on.
        SessionManager.getInstance().listener = null;
        ServerSession.getInstance().callback = null;
        if (FeatureFlags.detailedErrors) {
            ConnectionManager.getInstance().listener = null;
        }
        super.onDestroy();
    }

    @Override public final void onStart() {
        super.onStart();
        // The ID read uses the field's current text as its default, so when no ID is saved the
        // input keeps whatever it already holds.
        boolean hasSavedId = FontRequestCallback.getBoolean("L5B34MMSC64MC4O7N5M7D6C6O7D7N5C6N7O7I6M3");
        saveIdCheckBox.setChecked(hasSavedId);
        String userId = FontRequestCallback.getString("N9O0EZM0DXM11NE4DY", userIdInput.getText().toString());
        userIdInput.setText(userId);
        // POST_NOTIFICATIONS became a runtime permission at API 33. On older versions nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= 33) {
            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            String notificationPermission = permissions[0];
            if(NumericDecoder.checkPermission(this, notificationPermission) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(permissions, REQ_LOGIN);
        }
    }

    /**
     * checkIp only has an effect when ipLookupEnabled is also set. Otherwise every successful
     * validation ends in loginDirect.
     */
    public final void attemptLogin(boolean checkIp) {
        String userId = ViewUtils.getTrimmedText(userIdInput);
        String password = ViewUtils.getTrimmedText(passwordInput);
        // Empty input returns silently without a toast. After trimming, the ID must be 1 to 20
        // characters and the password 4 to 20. For example, password "abc" (length 3) shows
        // check_id_or_password and stops.
        if (userId.length() == 0 || password.length() == 0) return;
        if (userId.length() == 0 || userId.length() > 20 || password.length() < 4 || password.length() > 20) {
            showToast(getString(R.string.check_id_or_password));
            return;
        }
        getApplicationContext();
        // On a null lookup the alert is shown with DismissHandler(this, 1), and the method returns
        // before any preference is written or progress is shown.
        ProductInfo product = ProductInfo.lookup(userId);
        if (product == null) {
            String title = getString(R.string.warning);
            String message = getString(R.string.query_info_error_retry_after);
            showAlert(title != null ? title : getString(R.string.warning), message).setOnDismissListener(new DismissHandler(this, 1));
            return;
        }
        // Static fields, so every later ErrorLogger use carries this product's code, name, key and
        // type until the next successful lookup replaces them.
        ErrorLogger.productCode = product.code;
        ErrorLogger.productName = product.name;
        ErrorLogger.productKey = product.key;
        ErrorLogger.productType = product.type;
        // Written before the login starts, so the checkbox choice persists even if the login later
        // fails. When unchecked, the saved ID is overwritten with null.
        FontRequestCallback.putBoolean("L5B34MMSC64MC4O7N5M7D6C6O7D7N5C6N7O7I6M3", saveIdCheckBox.isChecked());
        if (saveIdCheckBox.isChecked()) {
            FontRequestCallback.putString("N9O0EZM0DXM11NE4DY", userId, true);
        } else {
            FontRequestCallback.putString("N9O0EZM0DXM11NE4DY", null, true);
        }
        // Shown before branching, so both the threaded and the direct path start with progress
        // visible.
        showProgress(null);
        if (checkIp && FeatureFlags.ipLookupEnabled) {
            new Thread(new LoginRunnable(this, 2)).start();
        } else {
            loginDirect();
        }
    }

    /**
     * Re-reads both inputs instead of taking parameters, so whatever the fields hold when it runs,
     * for example after the LoginRunnable thread, is what gets sent. Empty input returns without
     * changing lastUserId.
     */
    public final void loginDirect() {
        String userId = ViewUtils.getTrimmedText(userIdInput);
        String password = ViewUtils.getTrimmedText(passwordInput);
        if (userId.length() == 0 || password.length() == 0) return;
        lastUserId = userId;
        SessionManager.getInstance().login(this, userId, password);
        showProgress(new ProgressState(1));
    }

    @Override public final void onServerStatus(int level, int code, String msg) {
        // The two posts run in the order they were posted on the UI thread. The first runnable
        // always runs before the result runnable.
        runOnUiThread(new UiRunnable(this, 1));
        // code, msg and level are captured in the task along with the shared downloadState, so the
        // UI thread sees the values from this exact callback.
        runOnUiThread(new ApkInstallTask(this, code, downloadState, msg, level));
    }

    @Override public final void onStatus(ServerSession session, int status, int error, String message) {
        // Posted first for every status, before the error code is examined.
        runOnUiThread(new UiRunnable(this, 0));
        // Error 10 marks the ServerSession as initialized and schedules LoginRunnable(this, 1)
        // after 1000 ms. It returns without posting any result runnable.
        if (error == 10) {
            ServerSession.getInstance().initialized = true;
            ViewUtils.postDelayed(new LoginRunnable(this, 1), 1000L);
            return;
        }
        // Any other error posts a single result runnable, and detailedErrors chooses which kind.
        if (FeatureFlags.detailedErrors) {
            runOnUiThread(new StatusRunnable(this, error, message, status, 1));
        } else {
            runOnUiThread(new LoginResultRunnable(this, error, message, status));
        }
    }

    @Override public void onClick(View v) {
        // Runs for every click, including ids that match neither branch below.
        ViewUtils.hideKeyboard(v);
        int id = v.getId();
        if (id == R.id.tv_login) {
            if (FeatureFlags.ipLookupEnabled) {
                // Requests are queued only when tryLock succeeds. When it fails, nothing is queued
                // here, but the delayed LoginRunnable below is still posted.
                if (NetworkHolder.lock.tryLock()) {
                    // Build the shared request queue once and start its dispatchers
                    if (NetworkHolder.requestQueue == null) {
                        NetworkHolder.requestQueue = Volley.newRequestQueue(getApplicationContext());
                    }
                    // Ask every public IP service, in random order
                    LinkedList<String> urls = new LinkedList<>();
                    urls.add("https://checkip.amazonaws.com/");
                    urls.add("https://api.ipify.org/");
                    urls.add("https://ipv4.icanhazip.com/");
                    urls.add("https://ipv4.myexternalip.com/raw");
                    // Seeded with the current time. Each pass removes one random remaining index,
                    // so all four URLs are queued exactly once: nextInt(4), then nextInt(3),
                    // nextInt(2) and nextInt(1).
                    Random random = new Random(System.currentTimeMillis());
                    while (!urls.isEmpty()) {
                        String ipUrl = urls.remove(random.nextInt(urls.size()));
                        // ResponseListener(26) is the success listener and ResponseListener(27)
                        // the error listener. The "PublicIP" tag groups these requests so the
                        // queue can cancel them by tag.
                        StringRequest request = new StringRequest(ipUrl, new ResponseListener(26), new ResponseListener(27));
                        request.setTag("PublicIP");
                        NetworkHolder.requestQueue.add(request);
                    }
                }
                // Posted whether or not the lock was taken, giving the queued requests a 100 ms
                // head start.
                ViewUtils.postDelayed(new LoginRunnable(this, 0), 100L);
            } else {
                // With ipLookupEnabled off, the checkIp && ipLookupEnabled test inside
                // attemptLogin is false, so this call always ends in loginDirect.
                attemptLogin(true);
            }
        } else if (id == R.id.tv_register) {
            Intent intent;
            String encodedUrl = null;
            // The primary flag is tested before the secondary one, and within each chain the first
            // matching brand field wins. With neither flag set, or no match, encodedUrl stays
            // null.
            if (FeatureFlags.primaryRegister) {
                if ("acmefunds".equals(NumericDecoder.firstPrimaryBrand)) encodedUrl = "B6K3QJK5T2CXNUM1T2J4C9E1M0T2G1M2C0J5M1I4C75IJ5J4M1I4T2J0M1J5J2J3JZJ0K5J2J5M2CXQJCX";
                else if ("acmefunds".equals(NumericDecoder.secondPrimaryBrand)) encodedUrl = "OZITL1M69TM0JRBW9TL7MWM5L4BS9T2BMTM8BWL79TM7BWM8L4L2LWM7M6L4M82BM0L1M0";
                else if ("acmefunds".equals(NumericDecoder.thirdPrimaryBrand)) encodedUrl = "FQM7I4QPU53PZXE9U5WP3IRIFXFXFXE01IP2E9IYIQI8P2I9E9IYU5P1E9P2I75I3IP1QPI7P2E03PI43P";
                else if ("acmefunds".equals(NumericDecoder.fourthPrimaryBrand)) encodedUrl = "HSI9M52A0VF0K1TN0VFVE5E0E5M9K0NUM8FXTNEVF38EFXMVTNEV0VFVTNFXM9M6MTFV2AM9FXNUF0M5F0";
                else if ("acmefunds".equals(NumericDecoder.fifthPrimaryBrand)) encodedUrl = "I0E4WGHRTXH1E3D3TXGYG8TXHSG0DWTX1DH42HD3G1TXH9D32HG0GXG7H9HRG02H1DH1WGH1";
                else if ("acmefunds".equals(NumericDecoder.sixthPrimaryBrand)) encodedUrl = "M3D0OXIZTXITL77KTXI9UOTXI2C3TX8K3IRI7KFVTXIQ7KRIF8F6OWIQIZF8RI8KITOXIT";
                else if ("acmefunds".equals(NumericDecoder.seventhPrimaryBrand)) encodedUrl = "QHO4F4A7U5AQO37KU5FVSAK1VOOWVOKRF9A97KM5U5AV7KA9M8E5F3AVA7M8A9KRAQF4AQ";
                else if ("acmefunds".equals(NumericDecoder.eighthPrimaryBrand)) encodedUrl = "HXP8L2M8VXB7O1XNVXM5M65BB7K6K5K4J6LR2BXNA1VXM5XN2BL6L35BM5M8L62BJ6B7L2B7";
                else if ("acmefunds".equals(NumericDecoder.ninthPrimaryBrand)) encodedUrl = "GR7KPV6AUVA0J7J4UVP8PVMWJ3MWJ2LSP4A3J4P2UVA8J4A3P1P6YPA86AP1A3LSA0PVA0";
                else if ("acmefunds".equals(NumericDecoder.tenthPrimaryBrand)) encodedUrl = "KT5CE0TCX85BMTA5X8E0UOVBA4X8B7X8TAB8E5A5";
                else if ("acmefunds".equals(NumericDecoder.eleventhPrimaryBrand)) encodedUrl = "FQM6O2P2U5P0C8I9U5P9OYU5J9U5QJU5I4O3PZI9";
            } else if (FeatureFlags.secondaryRegister) {
                if ("acmefunds".equals(NumericDecoder.firstSecondaryBrand)) encodedUrl = "DYD5F6G19TF5CS5B9TG99TF4F5TBB62FF9B6FX4G5BF39TG35B4GZFF7F4G3G1ZF4GB6F5F6F5";
                else if ("acmefunds".equals(NumericDecoder.secondSecondaryBrand)) encodedUrl = "2HO63IJ79TJ8FXE59TJ39TI0J8RI2FE91II9E9IZJ5E5I49TJ2E5J5I8IYI0J2J7I8J5E9J83IJ8";
                else if ("acmefunds".equals(NumericDecoder.thirdSecondaryBrand)) encodedUrl = "M7L0FXI2T2OXC82BT2ZFNUF6F9K9K6CUB3FQF6F82BN9T23I2BO0FYN0FW3II2FYO0B3OXFXOX";
                else if ("acmefunds".equals(NumericDecoder.fourthSecondaryBrand)) encodedUrl = "C7JSDTNU0VJUG8F50VD2I4J9J4J3FYJ21DNUF55C0VD4F5D61DD7D9D4NU1DD6FYJUDTJU";
                else if ("acmefunds".equals(NumericDecoder.fifthSecondaryBrand)) encodedUrl = "FWC2H6QHT22HHXEZD6T2H6HZD5DWT2D0DVHSHRD6GZT2HXD6HRGXG7H4HXQHGXHRDV2HH62H";
                else if ("acmefunds".equals(NumericDecoder.sixthSecondaryBrand)) encodedUrl = "K52HK6LSU5LVLTA0P4U5K6L0K1A3A4A3A4P5K3LUP4KSU5LTP4LUK97KK5LTLSK9LUP5LVK6LV";
                else if ("acmefunds".equals(NumericDecoder.seventhSecondaryBrand)) encodedUrl = "L6A9OXB9TXGQBRH5A1TXOXUOL7L6L5A5UOBSA1O9TXBRA1BSO5E7OWBRB9O5BSA5GQOXGQ";
                else if ("acmefunds".equals(NumericDecoder.eighthSecondaryBrand)) encodedUrl = "M6N7P1AVQZSATAMXMSQZP1PVQPM8LSP6A9MSP8QZTAMSA9P9P0P7TAAVP9A9LSSAP1SA";
                else if ("acmefunds".equals(NumericDecoder.ninthSecondaryBrand)) encodedUrl = "NYMWB67KX8CU8KG9EZX8B9K97KB9CS8KE3B3CSEZB0X88KEZCSB9B75B8K7KB9CSE3CUB6CU";
                else if ("acmefunds".equals(NumericDecoder.tenthSecondaryBrand)) encodedUrl = "6EO4UK1D9TLVH6J2RI9TG3HR1DG3H7H6H1KQHRKQDT3HH7RIG69TH6RIH7G3B8KQH61DG3H7DTLVUKLV";
            }
            // Decoding runs only on a non-empty value. A null or empty result, before or after
            // decoding, falls back to JoinActivity through joinLauncher.
            String url = encodedUrl;
            if (url != null && !url.isEmpty()) {
                url = BottomSheetUtils.decodeString(url);
            }
            if (url == null || url.isEmpty()) {
                intent = new Intent(this, JoinActivity.class);
                joinLauncher.launch(intent);
                return;
            }
            try {
                // Any exception from building or starting the view intent, such as no app able to
                // handle the URI, is logged instead of crashing the click.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.logError(this, e);
                return;
            }
        }
    }

    /** 아이디 저장이 켜져 있으면 로그인한 아이디를 저장한다. */
    public final void saveUserId(String userId) {
        // Uses the same preference key as attemptLogin, but does nothing when unchecked, whereas
        // attemptLogin writes null.
        if (saveIdCheckBox.isChecked()) {
            FontRequestCallback.putString("N9O0EZM0DXM11NE4DY", userId, true);
        }
    }

    /**
     * Request code passed to requestPermissions in onStart for the notification permission.
     */
    public static final int REQ_LOGIN = 0;
}
