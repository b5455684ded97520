/*
 * Shows the startup screen with a logo, a company name, a progress bar and a wait message, and
 * starts the startup work on a background thread each time the activity starts. Feature flags can
 * hide the logo and the name in onCreate. showProgress and hideProgress toggle the wait indicator,
 * and progressHidden makes repeated hides do nothing. startLoginActivity opens LoginActivity and
 * finishes this screen, so Back does not return to it.
 */
package com.brilaria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.brilaria.taeoasset.R;

import unnamed.BaseActivity;
import unnamed.FeatureFlags;
import unnamed.PermissionResultCallback;
import unnamed.StartupRunnable;

public class IntroActivity extends BaseActivity
{
    public static final int INITIAL_VALUE = 0;

    public boolean isStarted = false;
    public ImageView logoView;
    public TextView companyNameView;
    public ProgressBar waitProgressBar;
    public TextView messageView;
    /**
     * Registered while the activity is being constructed, since AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED; results go to
     * PermissionResultCallback.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this));

    public boolean progressHidden = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        logoView = (ImageView) findViewById(R.id.iv_company_logo);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);

        waitProgressBar = (ProgressBar) findViewById(R.id.pb_wait);
        messageView = (TextView) findViewById(R.id.tv_message);

        if (FeatureFlags.hideCompanyName) {
            companyNameView.setVisibility(View.GONE);
        }

        if (FeatureFlags.hideCompanyLogo) {
            logoView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Reset on every start, and each onStart launches a new StartupRunnable thread, so
        // returning to this screen runs startup again.
        this.isStarted = false;
        new Thread(new StartupRunnable(this, 0)).start();
    }

    /**
     * Changes views, so this method and showProgress must run on the main thread; INVISIBLE keeps
     * the views' space in the layout.
     */
    @Override
    public final void hideProgress()
    {
        if (progressHidden) {
            return;
        }

        progressHidden = true;

        waitProgressBar.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showProgress()
    {
        String message = getString(R.string.please_wait);
        progressHidden = false;

        if ((message == null) || (message.length() == 0)) {
            message = getString(R.string.please_wait);
        }

        waitProgressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public final void startLoginActivity()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
        // finish removes the intro screen from the back stack.
        this.finish();
    }
}
