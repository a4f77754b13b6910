/*
 * Runs a named Lua function over a parsed SOAP response, and posts SOAP envelopes over HTTP with
 * OkHttp. runLuaScript turns the response into a ResponseItem tree and exposes it to Lua as the
 * global _values. It then runs a generated chunk that builds a Lua table, loads the script module
 * and calls the function. sendSoapRequest picks a cached client by timeout, sends the envelope XML
 * as a POST, and turns I/O failures other than timeouts into a maintenance exception.
 */
package app.soap;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvalix.fit.soap.SoapSynchronizationTask;
import com.zalvalix.fit.soap.elements.common.EntityRequest;
import com.zalvalix.fit.soap.elements.common.EntityResponse;

import app.config.LuaEnvironment;
import app.net.HttpClientCache;
import app.soap.model.ResponseItem;
import app.client.core.soap.model.SoapEnvelope;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.ixnefen.luajava.LuaState;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xmlpull.v1.XmlPullParserException;

public class SoapClient {
	
	public static void runLuaScript(@NonNull EntityResponse response, @Nullable String script, @Nullable String function){
		// The module and function names are spliced into Lua source, so if either is empty there
		// is nothing to call and no Lua state is created.
		if (TextUtils.isEmpty(script) || TextUtils.isEmpty(function) )
			return;
		
		LuaEnvironment luaEnvironment = new LuaEnvironment();

		LuaState lua = luaEnvironment.createState();
		String statement;

		ResponseItem parsedResponse = response.toResponseItemNullable();

		ArrayList<Pair<String, Object>> parsedValues = null;
		if (parsedResponse!=null) {
			parsedValues = new ArrayList<Pair<String, Object>>(1);
			parsedValues.add(new Pair<String, Object>("_values", parsedResponse));

			lua.pushJavaObject(parsedResponse);
			lua.setGlobal("_values");
			// For script report and function show, the chunk ends with require 'report' then
			// show(responses); a true isCancelled skips both.
			statement =
					  "    local responses, isCancelled = formLuaTableFromResponse(_values)\n"+
					  "    if isCancelled then return nil else require '" + script + "'\n"+
					  "    " + function + "(responses)\n"+
					  "    end";
		}
		else
			statement =
					"    local responses, isCancelled = formLuaTableFromResponse(nil)\n"+
					"    if isCancelled then return nil else require '" + script + "'\n"+
					"    " + function + "(responses)\n"+
					"    end";

		long startMillis = Calendar.getInstance().getTimeInMillis();
		
		try {
			luaEnvironment.executeWithArgs(lua, statement, parsedValues);
		} finally {
			lua.close();
		}

		int interval = (int)((Calendar.getInstance().getTimeInMillis()-startMillis)/1000);
	}
	
	public static Response sendSoapRequest(@NonNull String endpoint,
											  @NonNull SoapEnvelope bodyRequest,
											  @NonNull String timeout)
		throws SoapSynchronizationTask.ServiceDownMaintenanceException, UnsupportedEncodingException,
			   IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
			   SocketTimeoutException, ConvertException, PersistenceException, NodeException,
			   XmlPullParserException {

		Response response;
		try {
			// An empty timeout selects the default client; any other string is parsed by
			// LuaEnvironment.parseDuration and a client for that duration comes from the cache.
			final OkHttpClient okHttpClient = !timeout.equals("")
				? HttpClientCache.getInstance().clientFor(LuaEnvironment.parseDuration(timeout))
				: HttpClientCache.getInstance().defaultClient();

			String xml = bodyRequest.getXml();
			// The wrapped entity must be an EntityRequest, or the cast throws; its tag names the
			// operation, so a tag of listServices gives SOAPAction urn:listServices.
			String serviceName = ((EntityRequest) bodyRequest.getEntityWrapper().getEntity()).getTag();
			Headers.Builder headersBuilder = new Headers.Builder();

			headersBuilder.add("Content-Type", "text/xml;charset=UTF-8");
			headersBuilder.add("SOAPAction", "urn:" + serviceName);
			final Headers headers = headersBuilder.build();
			MediaType.Companion mediaTypeUtf8 = MediaType.Companion;
			final RequestBody requestBody = RequestBody.create(
				mediaTypeUtf8.get("text/xml;charset=UTF-8"),
				xml
			);
			final Call call = okHttpClient.newCall(new Request.Builder().url(endpoint).headers(headers).method("POST", requestBody).build());

			// execute blocks until the response arrives; HTTP error statuses come back as an
			// ordinary Response, which the caller owns and must close.
			response = call.execute();
		}
		catch(UnsupportedEncodingException | SocketTimeoutException ex){
			throw ex;
		}
		catch(IOException ex){
			throw new SoapSynchronizationTask.ServiceDownMaintenanceException();
		}
		
		return response;
	}
	
	
}
