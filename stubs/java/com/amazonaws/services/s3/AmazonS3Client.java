// Stand-in for the AWS SDK's AmazonS3Client (S3 can't be reached here): TransferUtility does the
// stand-in storage, so the client only takes the credentials provider.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {

    /**
     * The credentials provider is ignored, and unlike the AWS SDK client it makes no S3 calls.
     */
    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }
}
