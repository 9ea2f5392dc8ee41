// Stand-in for the Umeng share SDK's service: the app only holds it.
package com.umeng.socialize.controller;

public interface UMSocialService {
}
