// Stand-in for com.vodyasov.amr's OnNewMetadataListener (no registry serves that library), with the
// two callbacks the project's listeners implement. Both are called on the main thread.
package com.vodyasov.amr;

import java.util.List;

public interface OnNewMetadataListener {

    /** The stream's icy-genre, icy-name, icy-description, icy-br and icy-url header values. */
    void onNewHeaders(String uri, List<String> icyGenre, List<String> icyName, List<String> icyDescription,
                      List<String> icyBr, List<String> icyUrl);

    /** A StreamTitle value from the stream's metadata. */
    void onNewStreamTitle(String uri, String streamTitle);
}
