/*
 * Turns a base64 captcha element read from XML into a stored image. read decodes the element text
 * and writes the bytes to the files table. It then returns the storage path in place of the text,
 * so the bound field holds a path rather than image data.
 */
package com.zalvalix.fit.soap.elements.registration;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import app.database.FitDatabaseHelper;

import java.io.IOException;


import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;
import org.xmlpull.v1.XmlPullParserException;

public class CaptchaConverter implements Converter<String> {
	private String saveFileCaptcha(String captchaBody) {
        byte[] bytes = Base64.decode(captchaBody, Base64.DEFAULT);
        if (bytes != null) {
            ContentValues cv = new ContentValues();
            // The format always yields "captcha/binary_data", so every captcha read is stored
            // under this one path.
            String docPath = String.format("%s%s", "captcha", "/binary_data");
            cv.put("PATH", docPath);
            cv.put("TYPE", "limage");
            cv.put("BODY", bytes);

            FitDatabaseHelper dbHelper = FitDatabaseHelper.getInstance();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // If execute throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the insert back; the statement is closed either way.
            try {
                db.beginTransaction();
                SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO files (PATH, BODY, TYPE) VALUES (?, ?, ?)");
                try {
                    statement.bindString(1, cv.getAsString("PATH"));
                    statement.bindBlob(2, cv.getAsByteArray("BODY"));
                    statement.bindString(3, cv.getAsString("TYPE"));
                    statement.execute();
                    statement.clearBindings();
                } finally {
                    statement.close();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return docPath;
        }
        return null;
    }

    @Override
    public String read(InputNode node) throws Exception {
        // The element text goes straight to Base64.decode, which throws IllegalArgumentException
        // on malformed input, so read then throws instead of returning a path.
        String captchaBody = node.getValue();
        String captchaPath = saveFileCaptcha(captchaBody);
        return captchaPath;
    }

    @Override
    public void write(OutputNode node, String captcha) {

    }
}
