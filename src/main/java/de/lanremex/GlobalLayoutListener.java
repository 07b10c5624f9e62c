/*
 * Layout callback that does nothing on each global layout pass.
 */
package de.lanremex;

import android.view.ViewTreeObserver;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    @Override
    public void onGlobalLayout() {
    }

}
