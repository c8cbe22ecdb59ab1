// Stand-in for the AWS SDK's ObjectMetadata: the content type an object is stored with.
package com.amazonaws.services.s3.model;

/**
 * Only the content type is kept, and upload ignores it.
 */
public class ObjectMetadata {

    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
