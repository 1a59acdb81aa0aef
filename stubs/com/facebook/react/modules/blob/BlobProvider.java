package com.facebook.react.modules.blob;

import android.os.ParcelFileDescriptor;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for React Native's blob content provider: writes a blob's bytes into the pipe handed to the reader. */
public final class BlobProvider {
    private BlobProvider() {}

    public static void a(ParcelFileDescriptor output, byte[] data) {
        try (OutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(output)) {
            stream.write(data);
        } catch (IOException e) {
            // The reader went away; nothing is left to write to.
        }
    }
}
