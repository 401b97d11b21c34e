// Stand-in for the Tapstream install-attribution SDK's Config: the app passes a default one.
package com.tapstream.sdk;

public class Config {
}
