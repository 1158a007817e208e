/*
 * Picks a fresh save path from the current time, creating the folder first; it only chooses the
 * name and writes nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the editor saves a finished picture. */
public class SaveFileHelper {

    /**
     * A file "<millis>.png" that does not exist yet in Pictures/<appName> on external storage (the
     * folder FullActivity and MyWorkActivity list). Makes the folder when missing; null when it
     * can't be made.
     */
    public static File getOutputFile(Context context, String appName) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + appName);
        // The check fails both when the folder is missing and cannot be made and when a plain file
        // already has that name.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        long time = System.currentTimeMillis();
        File file;
        do {
            // Counts up from now until a name is free. Example: if 1000.png exists, the next try
            // is 1001.png.
            file = new File(dir, (time++) + ".png");
        } while (file.exists());
        return file;
    }
}
