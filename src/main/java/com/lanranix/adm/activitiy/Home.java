/*
 * Wires five buttons so that each opens a screen as a fragment in the container. Each fragment is
 * pushed onto the back stack, so pressing back returns here. The two admission buttons share one
 * fragment and differ only in its "school" argument. Fragments shown here call
 * FragmentTransaction, ClearFragment and ClearAllFragment to move between screens.
 */
package com.lanranix.adm.activitiy;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanranix.adm.R;
import com.lanranix.adm.fragment.JS1_Apply;
import com.lanranix.adm.fragment.Login;
import com.lanranix.adm.fragment.TrackApplication;
import com.lanranix.adm.fragment.UploadDoc;

/**
 * The home screen: one button for each screen, shown as a fragment over it.
 */
public class Home extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.BtnLogin).setOnClickListener(this);
        findViewById(R.id.BtnTrack).setOnClickListener(this);
        findViewById(R.id.BtnJSS1).setOnClickListener(this);
        findViewById(R.id.BtnSS1).setOnClickListener(this);
        findViewById(R.id.BtnUpload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        int id = v.getId();
        if (id == R.id.BtnLogin) {
            FragmentTransaction(new Login(), args);
        } else if (id == R.id.BtnTrack) {
            FragmentTransaction(new TrackApplication(), args);
        } else if (id == R.id.BtnUpload) {
            FragmentTransaction(new UploadDoc(), args);
        } else {
            args.putString("school", id == R.id.BtnJSS1 ? "JSS1" : "SS1");
            FragmentTransaction(new JS1_Apply(), args);
        }
    }

    /**
     * Replaces whatever is in the container and records the step, so one back press or a
     * ClearFragment call restores the previous screen.
     */
    public void FragmentTransaction(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void ClearFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void ClearAllFragment() {
        // A null name with INCLUSIVE pops every entry on the back stack, leaving the bare home
        // screen.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
