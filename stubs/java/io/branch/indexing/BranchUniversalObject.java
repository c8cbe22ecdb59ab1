// Stand-in for Branch's BranchUniversalObject (the link service can't be had here). generateShortUrl
// builds the link itself: Branch.LINK_DOMAIN + "/" + the canonical identifier, with the query
// parameters ~feature, the control parameters ($desktop_url ...), $og_title, $og_description,
// $og_image_url, $content_index_mode and the content metadata, and hands it to the listener on the
// main looper. Without a canonical identifier the listener gets a BranchError instead.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {
        PUBLIC, PRIVATE
    }

    private String canonicalIdentifier;
    private String title;
    private String description;
    private String imageUrl;
    private CONTENT_INDEX_MODE indexMode = CONTENT_INDEX_MODE.PUBLIC;
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * Unlike Branch, which requests a short link from its servers over the network, this stub
     * ignores the context and builds a long link locally, with the domain, the identifier as the
     * path and every property as a query parameter.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties,
                                 final Branch.BranchLinkCreateListener callback) {
        final String url;
        final BranchError error;
        if (TextUtils.isEmpty(canonicalIdentifier)) {
            url = null;
            error = new BranchError("The link has no canonical identifier");
        } else {
            Uri.Builder link = Uri.parse(Branch.LINK_DOMAIN).buildUpon().appendPath(canonicalIdentifier);
            if (linkProperties.getFeature() != null) link.appendQueryParameter("~feature", linkProperties.getFeature());
            for (Map.Entry<String, String> parameter : linkProperties.getControlParams().entrySet()) {
                link.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            if (title != null) link.appendQueryParameter("$og_title", title);
            if (description != null) link.appendQueryParameter("$og_description", description);
            if (imageUrl != null) link.appendQueryParameter("$og_image_url", imageUrl);
            link.appendQueryParameter("$content_index_mode", indexMode.name().toLowerCase(Locale.ROOT));
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                link.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = link.build().toString();
            error = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, error));
        }
    }
}
