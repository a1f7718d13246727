package com.zalroren.Commons;

import androidx.core.content.FileProvider;

/**
 * A simple {@link android.content.ContentProvider} implementation for exposing private files
 */
public class GenericFileProvider extends FileProvider
{
}
