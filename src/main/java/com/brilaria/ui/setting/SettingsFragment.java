/*
 * Settings screen with two tabs, password change and other settings, hosted in a ViewPager2 whose
 * pages change only through two tab buttons. It also shows up to two banners whose enable flag,
 * colour and text come from the server session's environment values.
 */
package com.brilaria.ui.setting;

import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brilaria.ui.MainActivity;

public class SettingsFragment extends unnamed.BaseSettingFragment implements android.view.View.OnClickListener {

    public ViewPager2 subPager = null;
    public unnamed.BankingPagerAdapter pagerAdapter = null;
    public Button passwordTabButton, etcTabButton;
    public TextView banner1View, banner2View;

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final android.view.View layout = inflater.inflate(com.brilaria.taeoasset.R.layout.fragment_settings, container, false);

        banner1View = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_banner_1);
        banner2View = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_banner_2);

        boolean mainBannerEnable = unnamed.NumberFormats.parseFlag(unnamed.ServerSession.getInstance().getEnvValue(unnamed.EnvSetting.ENV_MAIN_BANNER_ENABLE));
        String mainBannerColor  = unnamed.ServerSession.getInstance().getEnvValue(unnamed.EnvSetting.ENV_MAIN_BANNER_COLOR);
        int colorDotValue = 0;
        try {
            // The colour is parsed as a decimal integer and forced fully opaque. For example,
            // 16711680 (0xFF0000) becomes 0xFFFF0000, opaque red. If parsing fails, the value
            // stays 0, which is fully transparent.
            colorDotValue = Integer.parseInt(mainBannerColor);
            colorDotValue |= 0xFF000000;
        } catch (Exception e) {}
        String mainBannerText = unnamed.ServerSession.getInstance().getEnvValue(unnamed.EnvSetting.ENV_MAIN_BANNER_STRING);


        boolean mainBanner2Enable = unnamed.NumberFormats.parseFlag(unnamed.ServerSession.getInstance().getEnvValue(unnamed.EnvSetting.ENV_MAIN_BANNER2_ENABLE));
        String mainBanner2Color  = unnamed.ServerSession.getInstance().getEnvValue(unnamed.EnvSetting.ENV_MAIN_BANNER2_COLOR);
        int colorDotValue2 = 0;
        try {
            // This follows the same rule as banner 1 in one expression; a failed parse leaves 0.
            colorDotValue2 = Integer.parseInt(mainBanner2Color) | 0xFF000000;
        } catch (Exception e) {}
        String mainBannerText2 = unnamed.ServerSession.getInstance().getEnvValue(unnamed.EnvSetting.ENV_MAIN_BANNER2_STRING);


        // A disabled banner 1 keeps whatever visibility the layout gives it. A disabled banner 2
        // is made INVISIBLE, which still reserves its space.
        if (mainBannerEnable) {
            banner1View.setVisibility(android.view.View.VISIBLE);
            banner1View.setTextColor(colorDotValue);
            banner1View.setText(mainBannerText);
        }
        if (mainBanner2Enable) {
            banner2View.setVisibility(android.view.View.VISIBLE);
            banner2View.setTextColor(colorDotValue2);
            banner2View.setText(mainBannerText2);
        } else {
            banner2View.setVisibility(android.view.View.INVISIBLE);
        }

        subPager = (ViewPager2)layout.findViewById(com.brilaria.taeoasset.R.id.vp_sub_fragment);
        // Swiping is disabled, so only the tab buttons in onClick can change pages.
        subPager.setUserInputEnabled(false);
        if (subPager != null) {
            this.pagerAdapter = new unnamed.BankingPagerAdapter(this);
            // The order of addFragment sets the page indexes that onClick uses: 0 for password and
            // 1 for the other settings.
            pagerAdapter.addFragment(new unnamed.ChangePasswordFragment());
            pagerAdapter.addFragment(new unnamed.EtcSettingFragment());
            subPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so both pages are kept alive instead of
            // being recreated when tabs switch.
            subPager.setOffscreenPageLimit(pagerAdapter.fragments.size());
        }

        (passwordTabButton = (Button)layout.findViewById(com.brilaria.taeoasset.R.id.btn_tab_change_password)).setOnClickListener(this);
        (etcTabButton = (Button)layout.findViewById(com.brilaria.taeoasset.R.id.btn_tab_etc_settings)).setOnClickListener(this);

        // The password button starts selected to match page 0, which the pager shows first.
        passwordTabButton.setSelected(true);

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setLoadingVisible(true);
        }
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitle(getString(com.brilaria.taeoasset.R.string.setting));
    }

    @Override
    public final void onClick(android.view.View view) {
        unnamed.ViewUtils.disableViewTemporarily(view);
        int id2 = view.getId();
        if (id2 == com.brilaria.taeoasset.R.id.btn_tab_change_password) {
            // Each branch sets the page index and selects exactly one of the two buttons, keeping
            // the tab highlight in step with the visible page.
            subPager.setCurrentItem(0);
            passwordTabButton.setSelected(true);
            etcTabButton.setSelected(false);
        }
        else if (id2 == com.brilaria.taeoasset.R.id.btn_tab_etc_settings) {
            subPager.setCurrentItem(1);
            passwordTabButton.setSelected(false);
            etcTabButton.setSelected(true);
        }
    }
}
