// Stand-in for Branch's Branch class (the link service can't be had here): holds the link domain
// and the listener a generated link is handed to.
package io.branch.referral;

/**
 * Unlike Branch, this stub has no getInstance and so holds no session or instance.
 */
public final class Branch {

    /** The domain stand-in links are written under. */
    public static final String LINK_DOMAIN = "https://zenrilio.app.link";

    private Branch() {}

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
