package com.umeng.socialize.controller;

/** Stand-in for the share SDK's request type; the app asks only for the social service. */
public enum RequestType {
	SOCIAL
}
