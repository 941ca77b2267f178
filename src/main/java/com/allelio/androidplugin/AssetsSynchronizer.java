/*
 * Copies bundled asset files into the app's private files directory the first time they are
 * needed. syncAssetsFile reads an asset named "files" line by line, treating each line as a
 * relative path, and passes each one to fileCopy. fileCopy skips any destination that already
 * exists, creates parent folders and streams the bytes through streamCopy. syncAssetsFile stores
 * the context in a static field, and fileCopy relies on it, so syncAssetsFile must run first.
 */
package com.allelio.androidplugin;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetsSynchronizer {
    private final static String DEBUG_TAG = "AssetsSynchronizer";
    private static Context sContext = null;
    
    public static void syncAssetsFile() {
        sContext = UnityPlayer.currentActivity;
        // The trailing slash lets each listed path be appended as is: "data/a.db" becomes
        // "<filesDir>/data/a.db".
        String destPath = sContext.getFilesDir().toString() + "/";
        
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(sContext.getAssets().open("files")));
            
            String filename = null;
            // Blank lines are passed on too. An empty name resolves to the files directory itself,
            // which exists and is skipped.
            while ((filename = reader.readLine()) != null) {
            	Log.e(DEBUG_TAG, "file in list = " + filename);
                fileCopy(destPath, filename);
            }
            
            reader.close();
        } catch (IOException ioe) {
            // A failure while reading the list ends the loop. Files copied so far stay, and the
            // rest are tried again on the next sync.
            Log.e(DEBUG_TAG, "Failed to sync assets files", ioe);
        }
    }
    
    private static void streamCopy(InputStream ins, OutputStream ops) throws IOException {
        try {
            // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop.
            byte[] buf = new byte[1024];
            int len;
            while((len = ins.read(buf)) > 0) {
                ops.write(buf, 0 ,len);
            }
            
            ops.flush();
        }
        catch (IOException ioe) {
            Log.e(DEBUG_TAG, "Failed to operate streamCopy", ioe);
            // Rethrown so that fileCopy's handler deletes the partly written file.
            throw ioe;
        }
        finally {
            // Both streams are closed whether the copy succeeded or not.
            ops.close();
            ins.close();
        }
    }
    
    
    private static void fileCopy(String destPath, String relativePath) {
        final String destFilePath = destPath + relativePath;
        
        try {
            File destFile = new File(destFilePath);
            // Existing files are not overwritten, so an asset changed under the same path is not
            // copied again.
            if (destFile.exists() == false) {
                // The parent folder is everything before the last slash: ".../files/data/a.db"
                // gives ".../files/data". A bare name still has destPath's own slash.
                File file = new File(destFilePath.substring(0, destFilePath.lastIndexOf("/")));
                file.mkdirs();
                destFile.createNewFile();
                
                Log.e(DEBUG_TAG, "copy " + relativePath);
                
                InputStream in = sContext.getAssets().open(relativePath);
                try {
                    OutputStream out = new FileOutputStream(destFile);

                    streamCopy(in, out);
                } finally {
                    in.close();
                }
            }
        }
        catch (IOException ioe) {
            // An empty or partial copy is removed, so that the next sync copies the file again.
            new File(destFilePath).delete();
            Log.e(DEBUG_TAG, "Failed to copy file to " + destFilePath, ioe);
        }
    }
}
