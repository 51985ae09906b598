/*
 * Subclass of the support FileProvider that adds and overrides nothing.
 */
package com.mivorio.dev623844.app757432;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
