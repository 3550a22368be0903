/*
 * On each global layout, places the view vertically by setting its top margin to a fixed fraction
 * of the height the decor view leaves around it.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final SplashActivity activity;
    private final View view;
    
    SplashLayoutListener(SplashActivity arg,View view){
        activity=arg;
        this.view=view;
    }
    @Override
    public final void onGlobalLayout(){
        int height=activity.getWindow().getDecorView().getMeasuredHeight();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Example: decor height 1280 and view height 280 give 1000 × 0.3003096 = 300.3, truncated
        // to 300; the view's parent must use RelativeLayout params or the cast fails.
        linearParams.topMargin = (int) ((height - view.getMeasuredHeight()) * 0.3003096f);
        view.setLayoutParams(linearParams);
    }
}
