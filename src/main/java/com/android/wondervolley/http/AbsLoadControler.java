/*
 * Keeps the bound Volley request so that cancel can forward to it. Cancelling before bindRequest
 * does nothing, while getOriginUrl needs a request to have been bound first.
 */
package com.android.wondervolley.http;

import com.android.volley.Request;

class AbsLoadControler implements LoadControler {

	protected Request<?> mRequest;
	
	public void bindRequest(Request<?> request){
		mRequest = request;
	}
	@Override
	public void cancel() {
		if(mRequest != null){
			mRequest.cancel();
		}
	}
	protected String getOriginUrl(){
		return mRequest.getUrl();
	}
	
}
