/*
 * Bottom sheet dialog whose only content is the bottom_sheet_details layout; it keeps no state and
 * adds no behaviour beyond inflating that view.
 */
package com.calrorel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrorel.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the framework, which adds the returned root to the
        // sheet itself.
        return inflater.inflate(R.layout.bottom_sheet_details,
                container, false);
    }
}
