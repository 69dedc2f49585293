/*
 * Shows the last onboarding page. Its start button opens the main screen and then finishes the
 * hosting activity, so Back does not lead back to the onboarding pages.
 */
package com.pellevex.anjia.home.activities.welcome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.main.MainUI;

/**
 * 首次启动引导的最后一页：“立即体验”进入主界面并关闭引导。
 */
public class GreetFourFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greet_four, container, false);
        view.findViewById(R.id.btn_greet_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen is started before finish, so the task still has an activity in
                // front when the onboarding host closes.
                startActivity(new Intent(getActivity(), MainUI.class));
                getActivity().finish();
            }
        });
        return view;
    }
}
