// Stand-in for Branch's BranchError: why a link could not be made.
package io.branch.referral;

/**
 * Unlike Branch's BranchError, this stub carries only a message and no error code.
 */
public class BranchError {

    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
