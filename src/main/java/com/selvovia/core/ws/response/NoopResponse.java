package com.selvovia.core.ws.response;

/**
 * This response doesn't contain anything, it simply is so that exceptions may be handled nicely
 */
public class NoopResponse extends Response {

}
