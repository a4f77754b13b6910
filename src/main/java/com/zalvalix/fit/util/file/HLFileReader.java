/*
 * Reads a whole file as UTF-8 text into a Result, finding it by passing filePath to a
 * FileMediaCache. filePath must be set, through the constructor or the field, before reading.
 * readAsText returns the same Result as readAsTextResult, typed as Object. I/O failures, including
 * the size limit, reach the catch, which marks the Result as an error that carries the exception
 * message.
 */
package com.zalvalix.fit.util.file;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.config.Localizer;
import app.media.cache.FileMediaCache;
import io.images.Result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class HLFileReader {

	public String filePath;

    public HLFileReader() {
    }

	public Object readAsText() {
		return readAsTextResult();
	}
    
	public HLFileReader(String filePath) {

		this.filePath = filePath;
	}

	public Result<String> readAsTextResult(){

		Result<String> result= new Result<String>();
		FileMediaCache cache = new FileMediaCache();
		String filePath=this.filePath;

		try{

			File file=cache.getFile(filePath);

			// Throw exception if the file size is larger than 1MB
			long length=file.length();
			// 1024*1024 is 1,048,576 bytes, so a file of exactly that size is still read.
			if(length>1024*1024){
				String message= Localizer.getResourceText(FitApplication.appContext,R.string.mobile_error_message_file_is_too_big);
				throw new IOException(message);
			}

			BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
			StringBuilder builder=new StringBuilder();

			try{
			String line=reader.readLine();
			while(line!=null){
				// readLine drops line terminators, so a line break goes back between lines: "a\nb"
				// is returned as "a\nb".
				builder.append(line);
				line=reader.readLine();
				// No break follows the last line, so "a\nb\n" also yields "a\nb", and "\r\n"
				// endings come back as "\n".
				if(line!=null)
					builder.append('\n');
			}
			}finally{
				reader.close();
			}

			result.setData(builder.toString());

		}catch(IOException e){
			result.setError();
			result.setErrorMsg(e.getMessage());
		}

		return result;
	}


}
