// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt here): b() is the message.
package com.facebook.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
