package com.w3i.offerwall.communication;

import android.app.ActivityManager;
import android.content.Context;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the asynchronous REST requests.
 */
public class AsyncTaskManager implements IAsyncTaskManager {
	private static AsyncTaskManager instance = null;
	private BaseAsyncTask task = null;
	private List<Request> requests = null;

	/**
	 * Executes the queued requests, if there are any, once the running task
	 * has completed.
	 */
	private OnBaseTaskCompletedListener onTaskCompleted = new OnBaseTaskCompletedListener() {
		@Override
		public void taskCompleted(final int successfulRequests) {
			// Sends requests that were queued while the previous task was running.
			if ( requests != null && requests.size() > 0 ) {
				executeTasks();
			}
		}
	};

	protected AsyncTaskManager() {
		requests = new ArrayList<Request>();
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized AsyncTaskManager getInstance() {
		if ( instance == null ) {
			instance = new AsyncTaskManager();
		}

		return instance;
	}

	/**
	 * Adds a new request to the list of requests and tries to execute the
	 * list. If the list can't be executed now, the request stays queued.
	 */
	@Override
	public boolean executeRequest( final Request request ) {
		boolean result = false;

		if ( request != null ) {
			requests.add( request );
			result = executeTasks();
		}

		return result;
	}

	@Override
	public boolean executeTasks() {
		// Starts only when connected, in the foreground and no task is running; otherwise the
		// request stays queued until the completion listener or a later call retries. The status
		// flag is static and shared by every BaseAsyncTask.
		if ( NetworkConnectionManager.getInstance().isConnected() && isApplicationInForeground() && BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING ) {
			task = new BaseAsyncTask( new HTTPServiceManager() );
			// All queued requests go into one task, in queue order, so the list can be cleared
			// once the task has them.
			Request[] tasks = new Request[requests.size()];

			for ( int i = 0; i < requests.size(); i++ ) {
				Request request = requests.get( i );
				tasks[i] = request;
			}
			// The listener is static on BaseAsyncTask, so this replaces any listener set through
			// executeImmediate, and every running task reports to it.
			BaseAsyncTask.setOnTaskCompletedListener( onTaskCompleted );
			task.execute( tasks );
			task = null;

			requests.clear();

			return true;
		}

		return false;
	}

	/**
	 * Executes a request with the default listener.
	 * 
	 * @see #executeImmediate(Request, OnBaseTaskCompletedListener)
	 */
	@Override
	public boolean executeImmediate( final Request request ) {
		return executeImmediate( request, onTaskCompleted );
	}

	/**
	 * Executes a single request immediately in a new BaseAsyncTask instance,
	 * without checking the connection, the foreground state or the running
	 * task.
	 */
	public boolean executeImmediate( final Request request, final OnBaseTaskCompletedListener listener ) {
		// A null request fails at getHttpClient, is caught, and returns false.
		try {
			HTTPServiceManager httpServiceManager;
			if ( request.getHttpClient() != null )
				httpServiceManager = new HTTPServiceManager( request.getHttpClient() );
			else
				httpServiceManager = new HTTPServiceManager();
			task = new BaseAsyncTask( httpServiceManager );
			if ( listener != null ) {
				// A null listener keeps whatever static listener was registered before.
				BaseAsyncTask.setOnTaskCompletedListener( listener );
			}

			Request[] tasks = new Request[1];
			tasks[0] = request;
			task.execute( tasks );
			task = null;

			return true;
		}
		catch ( Exception e ) {
			Log.e( "AsyncTaskManager: Unexpected exception while executing immediate task" );
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Checks if the application is in foreground. This is to avoid any
	 * communication while the application is in the background.
	 */
	protected boolean isApplicationInForeground() {
		boolean isInForeground = false;
		try {
			Context context = AdvertiserSharedData.getContext();
			ActivityManager activityManager = (ActivityManager) context.getSystemService( android.app.Activity.ACTIVITY_SERVICE );
			List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();

			if ( tasks != null ) {
				final String packageName = context.getPackageName();
				for ( ActivityManager.RunningAppProcessInfo task : tasks ) {
					// Matches only a process named exactly like the package with foreground
					// importance. A null list or any exception gives false, which keeps requests
					// queued.
					if ( task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && task.processName.equals( packageName ) ) {
						isInForeground = true;
						break;
					}
				}
			}
		}
		catch ( Exception e ) {
			Log.e( "AsyncTaskManager: Unexpected exception while checking if the application is in foreground" );
			e.printStackTrace();
		}

		return isInForeground;
	}

	/**
	 * Releases all the resources of the AsyncTaskManager, and ends the request
	 * queue and running task as well.
	 */
	@Override
	public void release() {
		release( true );
	}

	/**
	 * Releases all the resources of the AsyncTaskManager, and ends the request
	 * queue as well. If the currentTask flag is set, it will also end the
	 * current task.
	 */
	public void release( final boolean currentTask ) {
		cancelRequests( currentTask );
		NetworkConnectionManager.release();

		requests = null;
		// The next getInstance call creates a new manager with an empty queue.
		instance = null;
	}

	/**
	 * Clears the request queue and cancels the current running task.
	 */
	public static void cancelRequests() {
		cancelRequests( true );
	}

	/**
	 * Clears the request queue (if the instance is not null). If the
	 * cancelCurrentTask flag is set, it also cancels the current running task
	 * and removes its completion listener.
	 */
	public static void cancelRequests( final boolean cancelCurrentTask ) {
		// After release the instance or its queue can be null.
		if ( instance != null && instance.requests != null ) {
			instance.requests.clear();
		}

		if ( cancelCurrentTask ) {
			BaseAsyncTask.cancelTask();
			BaseAsyncTask.setOnTaskCompletedListener( null );
		}
	}
}
