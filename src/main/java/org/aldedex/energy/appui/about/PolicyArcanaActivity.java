package org.aldedex.energy.appui.about;

import b5.AppActivity;
import org.aldedex.energy.ArcanaApp;

public final class PolicyArcanaActivity extends AppActivity<ArcanaApp> {
    @Override public final int getLayoutId() {
        return 2131820547;
    }
    @Override public final void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // Cleared after the superclass call so this value, not any set there, remains.
        contentFlag = false;
    }
}
