/*
 * Collects the user's gender and age from two drop-down lists filled from string arrays, then
 * moves on to the description page. Both lists are prefilled from the values held by the
 * CollectImpl singleton, or else from each array's second entry. Next writes the current choices
 * back to the singleton before navigating, so coming back here shows them again. Each list mirrors
 * its focus into its selected state, and gender takes focus whenever the fragment starts.
 */
package com.obbetia.ai.ourex.diagnose.collect.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.diagnose.R;
import com.obbetia.ai.ourex.diagnose.collect.CollectImpl;
import com.obbetia.ai.ourex.diagnose.comm.view.fragment.FoundFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class DataSelectFragment extends FoundFragment {
    public final static String TAG = DataSelectFragment.class.getSimpleName();
    /**
     * Both are assigned in onViewCreated, and the getters treat them as possibly null before that.
     */
    DropDownListView ddAge, ddGender;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        ImageView imPageBack = view.findViewById(R.id.imPageBack);
        imPageBack.setVisibility(View.VISIBLE);
        TextView tvPageTitle = view.findViewById(R.id.tvPageTitle);
        tvPageTitle.setText(R.string.recorder_collect_text);

        ddGender = view.findViewById(R.id.dd_gender);
        ArrayList<String> datasParams = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array
                .collect_gender)));
        ddGender.setItemsData(datasParams);
        ddGender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies focus into the selected state, so the view can draw one look for both.
                ddGender.setSelected(hasFocus);
            }
        });

        ddAge = view.findViewById(R.id.dd_age);
        // Only the age list caps its popup height, using a dimension resource.
        ddAge.setPopupWindowHeight((int) getResources().getDimension(R.dimen.xp500));
        ArrayList<String> ages = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.collect_age)));
        ddAge.setItemsData(ages);

        ddAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ddAge.setSelected(hasFocus);
            }
        });

        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "next onClick: ");
                RecordersCollectActivity activity = (RecordersCollectActivity) getActivity();
                if (activity != null) {
                    // Stored before navigating, so returning to this page prefills the same
                    // choices.
                    CollectImpl.getInstance().setAge(getAgeText());
                    CollectImpl.getInstance().setGender(getGenderText());
                    // True here; CollectDescFragment's start button pops the top back-stack entry
                    // before opening the recording page.
                    activity.showFragment(new CollectDescFragment(), null, true);
                }
            }
        });
        // The prefill comes from the singleton, not from the savedInstanceState bundle.
        String age = CollectImpl.getInstance().getAge();
        String gender = CollectImpl.getInstance().getGender();

        // A null or empty stored value falls back to index 1, so each array needs at least two
        // entries or get(1) throws.
        if (!TextUtils.isEmpty(age)) {
            ddAge.setText(age);
        } else {
            ddAge.setText(ages.get(1));
        }
        if (!TextUtils.isEmpty(gender)) {
            ddGender.setText(gender);
        } else {
            ddGender.setText(datasParams.get(1));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recorder_colllect;
    }

    /**
     * Returns "" when the view has not been created, e.g. if state is saved before onViewCreated.
     */
    private String getAgeText() {
        return ddAge == null ? "" : ddAge.getText();
    }

    private String getGenderText() {
        return ddGender == null ? "" : ddGender.getText();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // The keys "age" and "gender" receive the current drop-down texts, or "" if the lists do
        // not exist.
        outState.putString("age", getAgeText());
        outState.putString("gender", getGenderText());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs onViewCreated to have run first; otherwise ddGender is null and this throws.
        ddGender.requestFocus();
    }
}
