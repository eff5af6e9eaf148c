/*
 * Reads a text asset bundled with the app into a String, reaching the asset manager through the
 * given Context. Open or read errors give an empty string.
 */
package ru.dalnoto.qr_receipt.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private Context context;

    public FileUtils(Context context){
        this.context = context;
    }

    public String LoadData(String fileName) {

        String json = "";

        try {

            InputStream is = context.getAssets().open(fileName);
            // available() sizes the buffer, and one read call fills it.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }

}
