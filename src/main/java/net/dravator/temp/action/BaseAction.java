package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Background work: each execute runs doInbackground on a new thread, with the listener's
 * onPreExecute before and onPostExecute after it on the main looper. getData() then holds the result.
 */
public abstract class BaseAction {
	public interface TaskListener {
		void onPreExecute();

		void onPostExecute();
	}

	protected Context context;
	protected Object data;
	protected boolean isRefresh;
	private TaskListener taskListener;

	public BaseAction(Context context) {
		this.context = context;
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	public Object getData() {
		return data;
	}

	/** Runs off the main thread; leaves its result in data. */
	protected abstract void doInbackground();

	public void execute(boolean isRefresh) {
		this.isRefresh = isRefresh;
		// Callbacks are posted to the main looper, whatever thread called execute.
		final Handler handler = new Handler(Looper.getMainLooper());
		Runnable pre = new Runnable() {
			@Override
			public void run() {
				if (taskListener != null)
					taskListener.onPreExecute();
			}
		};
		// On the main thread onPreExecute runs before the worker starts. From other threads it is
		// posted and may run later.
		if (Looper.myLooper() == Looper.getMainLooper())
			pre.run();
		else
			handler.post(pre);
		new Thread() {
			@Override
			public void run() {
				// Cleared so a failed run does not leave the previous result.
				data = null;
				try {
					doInbackground();
				} catch (Exception e) {
					Log.w("BaseAction", e);
					// An exception ends with data null; onPostExecute is still posted.
					data = null;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (taskListener != null)
							taskListener.onPostExecute();
					}
				});
			}
		}.start();
	}
}
