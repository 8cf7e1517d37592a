package com.example.mytest;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class copydatabase {
   //copy db
   void copyAssetToDatabase(String assetFileName, Context context) throws IOException {
       // Overwrites any existing database file with the same name. getDatabasePath creates the
       // databases directory when it does not exist yet. Both streams are closed on every exit.
       try (InputStream inputStream = context.getAssets().open(assetFileName);
            OutputStream outputStream = new FileOutputStream(context.getDatabasePath(assetFileName).getPath())) {
           byte[] buffer = new byte[1024];
           int length;
           // read returns -1 at end of stream, which ends the loop.
           while ((length = inputStream.read(buffer)) > 0) {
               outputStream.write(buffer, 0, length);
           }
           outputStream.flush();
       }
   }
}
