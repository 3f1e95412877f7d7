// Stand-in for RongCloud IMKit (io.rong.imkit.plugin.image.PictureSelectorActivity): the kit's gallery
// picker. There is no gallery here: it ends at once with no pick (RESULT_CANCELED, no data).
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.os.Bundle;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
