// Stand-in for RongCloud IMKit (io.rong.imkit.fragment.UriFragment): a kit fragment configured by a
// rong:// Uri.
package io.rong.imkit.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (isAdded()) {
            onUriChanged();
        }
    }

    public Uri getUri() {
        return uri;
    }

    /** Called when a Uri arrives after the fragment is showing. */
    protected void onUriChanged() {
    }
}
