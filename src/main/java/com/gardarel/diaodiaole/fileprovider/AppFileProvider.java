/*
 * Subclasses FileProvider unchanged, giving a separately declarable provider class.
 */
package com.gardarel.diaodiaole.fileprovider;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
