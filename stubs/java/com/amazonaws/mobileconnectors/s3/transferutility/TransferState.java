// Stand-in for the AWS transfer utility's TransferState: the states a stand-in upload goes through.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    /**
     * Only four of the AWS SDK's states; PAUSED and CANCELED never occur.
     */
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
