// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider (Cognito can't be reached here): the
// stand-in storage needs no credentials, so it only takes the identity pool and region the app names.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    /**
     * The empty body fetches no identity and caches no credentials, unlike the AWS SDK provider.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
