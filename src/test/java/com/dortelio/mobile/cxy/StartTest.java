package com.dortelio.mobile.cxy;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.dortelio.mobile.cxy.view.AdvActivity;
import com.dortelio.mobile.cxy.view.LoadingActivity;
import com.dortelio.mobile.cxy.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsGuideAdAndUpdateOfferThenLogin() {
        server.db.getAsJsonObject("version").add("code", new JsonPrimitive(2));
        MainActivity main = start(MainActivity.class);
        assertNotNull("first run shows the guide", main.findViewById(R.id.view_pager));
        assertFalse(CXYApplication.preferences.getBoolean("firstin", true));

        LoadingActivity loading = next(main, LoadingActivity.class);
        waitFor("the ad", () -> loading.findViewById(R.id.img_adv).getVisibility() == View.VISIBLE);
        loading.findViewById(R.id.img_adv).performClick();
        assertEquals(AdvActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitFor("the ad to end", loading::isFinishing);
        returnResult(main, loading);
        waitFor("the login screen", () -> main.findViewById(R.id.btn_login) != null);
    }
}
