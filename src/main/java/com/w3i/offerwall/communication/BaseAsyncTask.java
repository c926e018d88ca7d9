package com.w3i.offerwall.communication;

import android.os.AsyncTask;

import com.w3i.common.IHTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.offerwall.communication.requests.EndSessionRequest;

/**
 * Executes the requests in background and sends the progress of the execution
 * to the request listeners.
 */
public class BaseAsyncTask extends AsyncTask<Request, BaseAsyncTask.PostProgressHolder, Integer> {
	public enum STATUS {
		PENDING, RUNNING
	};

	/**
	 * Static and shared by all tasks. The constructor sets PENDING, doInBackground sets RUNNING
	 * and onPostExecute sets PENDING again, so creating any new task makes the status PENDING.
	 */
	public static STATUS status = STATUS.PENDING;

	private static boolean cancel = false;
	private static OnBaseTaskCompletedListener listener = null;
	private IHTTPServiceManager restServiceManager = null;

	/**
	 * Creates a task that executes its requests with the given service manager
	 * and resets the cancel flag.
	 */
	public BaseAsyncTask( final IHTTPServiceManager serviceManager ) {
		status = STATUS.PENDING;
		this.restServiceManager = serviceManager;
		// The cancel flag is static, so cancelTask only affects tasks until the next task is
		// constructed.
		cancel = false;
	}

	/**
	 * Sends multiple HTTP requests and returns the quantity successfully
	 * executed. After executing a request, the request and the response are
	 * published to onProgressUpdate to process the corresponding listener.
	 * Once cancelled, only EndSessionRequests are still executed.
	 * <p>
	 * Releases the RestServiceManager when finished.
	 */
	@Override
	protected Integer doInBackground( Request... requests ) {
		status = STATUS.RUNNING;
		int successfulRequests = 0;

		try {
			if ( requests == null )
				return 0;

			// Execute the HTTP requests
			for ( int i = 0; i < requests.length; i++ ) {
				Request request = null;
				Response response = null;
				boolean success = false;

				try {
					request = requests[i];

					// After cancelTask, EndSessionRequests are still sent, and every other request
					// is skipped without any listener being called.
					if ( cancel && !( request instanceof EndSessionRequest ) )
						continue;

					// Requests that decline to run still reach their listener, with success false
					// and a null response.
					if ( !request.shouldExecute() ) {
						PostProgressHolder proxy = new PostProgressHolder();
						proxy.request = request;
						proxy.response = null;
						proxy.success = false;
						publishProgress( proxy );
						continue;
					}

					request.generateRequest();

					Log.d( request.getRequestType() + " request URL -> " + request.getUrl() );
					Log.d( request.getRequestType() + " request body -> " + request.getRequest() );

					request.preExecute();
					response = restServiceManager.execute( request );
					request.postExecute();

					if ( response != null ) {
						Log.d( request.getRequestType() + " response body -> " + response.getResponse() );
					}
					else {
						Log.d( "Response is null." );
					}

					PostProgressHolder proxy = new PostProgressHolder();
					proxy.request = request;
					proxy.response = response;

					int statusCode = response.getStatusCode();
					Log.d( request.getRequestType() + " request status -> " + response.getStatus() );
					// 2xx and 3xx codes count as success. For example, 302 counts and 404 does
					// not.
					if ( statusCode >= 200 && statusCode < 400 ) {
						// Add a count to the successful requests
						successfulRequests++;
						success = true;
					}

					proxy.success = success;
					// onProgressUpdate runs the request's listener on the UI thread.
					publishProgress( proxy );

				}
				catch ( Exception e ) {
					Log.d( new StringBuffer( "BaseAsyncTask.doInBackground: " ).append( request.getRequestType() ).append( " request failed. IOException." ).toString() );

					final String responseStr = response != null ? response.getResponse() : "null";

					Log.d( new StringBuffer( "BaseAsyncTask.doInBackground: response body ->" ).append( responseStr ).toString() );

					e.printStackTrace();

					PostProgressHolder proxy = new PostProgressHolder();
					proxy.request = request;
					proxy.success = false;
					proxy.response = null;
					publishProgress( proxy );

				}
			}

		}
		catch ( Exception ex ) {
			Log.e( "BaseAsyncTask: Unexpected exception caught in doInBackground()", ex );
		}
		finally {
			try {
				restServiceManager.release();
			}
			catch ( final Exception ex ) {
				Log.w( "BaseAsyncTask: Unexpected exception caught while releasing RestServiceManager.", ex );
			}
		}

		restServiceManager = null;

		return successfulRequests;
	}

	/**
	 * Sends the number of request successfully executed to the registered
	 * listener.
	 */
	@Override
	protected void onPostExecute( Integer result ) {
		status = STATUS.PENDING;
	
		try {
			Log.d( new StringBuffer( "BaseAsyncTask.onPostExecute(): " ).append( result ).append( " tasks executed successfully." ).toString() );
			if ( listener != null ) {
				// The listener is static, so the one set most recently gets this count, whichever
				// task finishes.
				listener.taskCompleted( result );
			}
		}
		catch ( Exception e ) {
			Log.d( "BaseAsyncTask: Unexpected exception caught in onPostExecute()" );
			e.printStackTrace();
		}
	}

	public static void setOnTaskCompletedListener( OnBaseTaskCompletedListener listener ) {
		BaseAsyncTask.listener = listener;
	}

	/**
	 * Contains all the information needed by the request listener to process
	 * the request's response.
	 */
	public class PostProgressHolder {
		Request request;
		Response response;
		boolean success = false;
	}

	@Override
	protected void onProgressUpdate( PostProgressHolder... response ) {
		try {
			if ( response.length > 0 ) {
				// Each publishProgress call passes exactly one holder.
				PostProgressHolder proxy = response[0];
				proxy.request.executeListener( proxy.success, proxy.response );
			}
		}
		catch ( Exception e ) {
			Log.d( "BaseAsyncTask: Unexpected exception caught in onProgressUpdate()" );
			e.printStackTrace();
		}
	}

	public static void cancelTask() {
		cancel = true;
	}
}
