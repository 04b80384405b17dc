package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** Stand-in for the share SDK's callback settings: the listeners a share reports to. */
public class CallbackConfig {

	public interface ICallbackListener {
	}

	private final LinkedHashSet<ICallbackListener> listeners = new LinkedHashSet<ICallbackListener>();

	public void registerListener(ICallbackListener l) {
		listeners.add(l);
	}

	public void unregisterLisreners(ICallbackListener l) {
		listeners.remove(l);
	}

	public List<ICallbackListener> getListeners() {
		return new ArrayList<ICallbackListener>(listeners);
	}
}
