package com.umeng.socialize.media;

/** Stand-in for the share SDK's media type, which UMSocialService.setShareMedia takes. */
public interface UMediaObject {
}
