/*
 * Receives Volley byte responses and parses each one on a new thread through the subclass's
 * parseResponse. The outcome is posted back through a Handler, so onSuccess or onFailure runs on
 * the thread whose looper the handler uses. Volley errors skip parsing and go straight to
 * onFailure. Parse failures are logged and then reported with the raw bytes and the thrown
 * Throwable. MsgObj never sets its status code or headers, so onSuccess always receives 0 and null
 * for them.
 */
package com.android.wondervolley.http;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.wondervolley.utils.MyLogger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @param <T> type produced by {@link #parseResponse(byte[], boolean)}, which subclasses must implement
 */
public abstract class ByteArrayLoadControler<T> extends AbsLoadControler
		implements Response.Listener<byte[]>, Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {

		String message = null;
		if (error.getMessage() != null) {
			message = error.getMessage();
		} else {
			try {
				message = "Server Response Error (" + error.networkResponse.statusCode + ")";
			} catch (Exception e) {
			}
		}

		// The Volley error itself becomes the throwable; there are no bytes or parsed object to
		// pass on.
		onFailure(error, null, null);
	}

	/**
	 * Message codes the handler uses to tell a parsed result from a parse failure.
	 */
	private final int HTTP_SUCCESS = 0;
	private final int HTTP_FAILED = 1;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this controller,
	 * so that thread must have one.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HTTP_SUCCESS:
				MsgObj msgObj = (MsgObj) msg.obj;
				onSuccess(msgObj.statusCode, msgObj.headers, msgObj.responseByte,
						msgObj.response, msgObj.cookieObj);
				break;
			case HTTP_FAILED:
				MsgObj msgFailedObject = (MsgObj) msg.obj;
				onFailure(msgFailedObject.throwable,
						msgFailedObject.responseByte, null);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(byte[] response) {
		// Responses delivered by Volley carry no cookie object.
		onResponse(response, null);
	}

	public void onResponse(final byte[] response, final JSONObject cookieObj) {

		// parse off the main thread, deliver the result through the handler
		new Thread() {

			@Override
			public void run() {
				try {
					// This path always passes false for isParseInsuredError.
					T res = parseResponse(response, false);
					Message msgSuccess = handler
							.obtainMessage(HTTP_SUCCESS);
					MsgObj msgObj = new MsgObj(response, res, null, cookieObj);
					msgSuccess.obj = msgObj;
					handler.sendMessage(msgSuccess);

				} catch (Throwable t) {
					MyLogger.getLogger().e("parseResponse thrown an problem");
					MyLogger.getLogger().e(t);
					Message msgFailed = handler
							.obtainMessage(HTTP_FAILED);
					MsgObj msgFailedObj = new MsgObj(response, null, t,
							cookieObj);
					msgFailed.obj = msgFailedObj;
					handler.sendMessage(msgFailed);
				}

			};

		}.start();

	}

	/**
	 * Runs on the worker thread, not on the handler's thread.
	 */
	protected abstract T parseResponse(byte[] responseBody, boolean isParseInsuredError)
			throws Throwable;

	public abstract void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody, T response, JSONObject cookieObj);

	public abstract void onFailure(Throwable e, byte[] errorResponse,
			T errorObj);

	/**
	 * Carries the parse result and raw bytes from the worker thread to the handler.
	 */
	class MsgObj {
		public int statusCode;
		public Header[] headers;
		public byte[] responseByte;
		public T response;
		public Throwable throwable;
		public JSONObject cookieObj;

		public MsgObj(byte[] responseByte, T response, Throwable throwable,
				JSONObject cookieObj) {
			this.responseByte = responseByte;
			this.response = response;
			this.throwable = throwable;
			this.cookieObj = cookieObj;

		}
	}
}
