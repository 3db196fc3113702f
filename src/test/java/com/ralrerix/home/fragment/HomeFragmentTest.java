package com.ralrerix.home.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.Test;

import standin.AppHost;
import standin.BackendTest;

public class HomeFragmentTest extends BackendTest {

    @Test
    public void theHomePageShowsTheSectionsTheBackendSends() throws Exception {
        signIn("101");
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        RecyclerView sections = main.findViewById(R.id.rvMain);
        AppHost.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 5, 10000);
        System.out.println("SECTIONS " + (sections.getAdapter() == null ? -1 : sections.getAdapter().getItemCount()));
    }
}
