package com.example.mytest;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class copydatabase {
   //copy db
   void copyAssetToDatabase(String assetFileName, Context context) throws IOException {
       InputStream inputStream = context.getAssets().open(assetFileName);
       // Overwrites any existing database file with the same name. FileOutputStream throws if the
       // databases directory does not exist yet.
       OutputStream outputStream = new FileOutputStream(context.getDatabasePath(assetFileName).getPath());
       byte[] buffer;
       buffer = new byte[1024];
       int length;
       // read returns -1 at end of stream, which ends the loop.
       while ((length = inputStream.read(buffer)) > 0) {
           outputStream.write(buffer, 0, length);
       }
       outputStream.flush();
       outputStream.close();
       inputStream.close();
   }
}
