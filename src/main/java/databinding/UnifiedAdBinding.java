// View binding for layout/ad_unified_main.xml, written as the view-binding generator makes it.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.R;

/**
 * Holds typed references to the views of ad_unified_main, looked up once in bind so callers need
 * no findViewById calls. The root view must be a NativeAdView.
 */
public final class UnifiedAdBinding {
    /**
     * Root of the inflated layout, cast to NativeAdView in bind.
     */
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final TextView adAdvertiser;

    @NonNull
    public final ImageView adAppIcon;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final Button adCallToAction;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final MediaView adMedia;

    @NonNull
    public final FrameLayout adOptionsView;

    @NonNull
    public final TextView adPrice;

    @NonNull
    public final RatingBar adStars;

    @NonNull
    public final TextView adStore;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private UnifiedAdBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
            @NonNull ImageView adAppIcon, @NonNull TextView adBody, @NonNull Button adCallToAction,
            @NonNull TextView adHeadline, @NonNull MediaView adMedia,
            @NonNull FrameLayout adOptionsView, @NonNull TextView adPrice,
            @NonNull RatingBar adStars, @NonNull TextView adStore) {
        this.rootView = rootView;
        this.adAdvertiser = adAdvertiser;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
        this.adOptionsView = adOptionsView;
        this.adPrice = adPrice;
        this.adStars = adStars;
        this.adStore = adStore;
    }

    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, which means the layout_ attributes on the root are not applied
     * by the inflater.
     */
    @NonNull
    public static UnifiedAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnifiedAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root afterwards, so the parent still supplies
        // layout params. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.ad_unified_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnifiedAdBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so that after a break the error names exactly
        // the view that was missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below, which avoids
        // deeply nested ifs.
        missingId: {
            id = R.id.ad_advertiser;
            TextView adAdvertiser = rootView.findViewById(id);
            if (adAdvertiser == null) {
                break missingId;
            }

            id = R.id.ad_app_icon;
            ImageView adAppIcon = rootView.findViewById(id);
            if (adAppIcon == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = rootView.findViewById(id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            Button adCallToAction = rootView.findViewById(id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = rootView.findViewById(id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView adMedia = rootView.findViewById(id);
            if (adMedia == null) {
                break missingId;
            }

            id = R.id.ad_options_view;
            FrameLayout adOptionsView = rootView.findViewById(id);
            if (adOptionsView == null) {
                break missingId;
            }

            id = R.id.ad_price;
            TextView adPrice = rootView.findViewById(id);
            if (adPrice == null) {
                break missingId;
            }

            id = R.id.ad_stars;
            RatingBar adStars = rootView.findViewById(id);
            if (adStars == null) {
                break missingId;
            }

            id = R.id.ad_store;
            TextView adStore = rootView.findViewById(id);
            if (adStore == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a NativeAdView.
            return new UnifiedAdBinding((NativeAdView) rootView, adAdvertiser, adAppIcon, adBody,
                    adCallToAction, adHeadline, adMedia, adOptionsView, adPrice, adStars, adStore);
        }
        // getResourceName returns the full name, such as package:id/ad_store, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
