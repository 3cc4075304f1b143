/*
 * Stand-in for the ad network's SDK, which can't be had here: no network and no real ads, only a
 * solid strip that reads "Ad".
 */
package adnetwork;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {
    private AdNetwork() {
    }

    /** The ad view for a placement. */
    public static View createAdView(Context context, String placement) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTag(placement);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(0xFFFFD54F);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
