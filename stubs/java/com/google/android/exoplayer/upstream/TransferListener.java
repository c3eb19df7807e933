// Stand-in for ExoPlayer r1's TransferListener (no registry serves ExoPlayer r1): a type only, since
// the project passes null wherever one is taken.
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
