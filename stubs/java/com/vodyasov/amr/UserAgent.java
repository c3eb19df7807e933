// Stand-in for com.vodyasov.amr's UserAgent (no registry serves that library): the user agent the
// metadata request is sent with.
package com.vodyasov.amr;

public enum UserAgent {
    WINDOWS_MEDIA_PLAYER("Windows-Media-Player/12.0.7601.17514");

    final String value;

    UserAgent(String value) {
        this.value = value;
    }
}
