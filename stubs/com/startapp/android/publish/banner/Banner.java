// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: a banner that shows no ad
// and takes no height.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the parent's width, or 0 when that width is unspecified. The height
        // is always 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
