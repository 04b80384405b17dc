package com.umeng.socialize.bean;

/** Stand-in for the share SDK's entity that a finished share reports; it carries nothing here. */
public class SocializeEntity {
}
