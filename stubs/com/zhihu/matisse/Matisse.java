package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Replacement for the Matisse image picker (not served): the selection is handed to the system's
 * image picker, and obtainPathResult reads the picked files back from its result.
 */
public final class Matisse {

    final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The paths of the picked files: a file: URI gives its path, any other URI its text.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse hands back real file paths, but here a content: URI from the system picker comes
        // back as its URI string, not as a path.
        List<String> paths = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            paths.add("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
        return paths;
    }
}
