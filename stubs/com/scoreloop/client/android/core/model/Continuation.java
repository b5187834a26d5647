// Stand-in for the Scoreloop client (a game's server, not served): the answer to an asynchronous request.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T value, Exception error);
}
