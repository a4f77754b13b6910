package app.ui;

import android.content.Intent;

import app.config.ScriptHandler;
import app.config.ServiceError;

public abstract class ResultActivity
extends LocationScriptActivity
{

	public ScriptHandler scriptHandler = null;

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 is handled. RESULT_OK with data reports the scanned text (SCAN_RESULT),
		// without data error -400. Cancel reports cancelled, and other result codes are ignored.
		// An exception reports error -400.
		if (requestCode == 3){
			try {
				if (resultCode == RESULT_OK) {
					if (data != null){
						this.scriptHandler.callHandlerScript(null, data.getStringExtra("SCAN_RESULT"), false);
					}else{
						this.scriptHandler.callHandlerScript(new ServiceError(-400), null, false);
					}
				}else if (resultCode == RESULT_CANCELED){
					this.scriptHandler.callHandlerScript(null, null, true);
				}
			} catch (Exception e) {
				this.scriptHandler.callHandlerScript(new ServiceError(-400), null, false);
			}
		}
	}
}
