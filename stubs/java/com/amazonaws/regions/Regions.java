// Stand-in for the AWS SDK's Regions: the region the app names.
package com.amazonaws.regions;

public enum Regions {
    /**
     * Only one of the AWS SDK's regions.
     */
    EU_WEST_1
}
