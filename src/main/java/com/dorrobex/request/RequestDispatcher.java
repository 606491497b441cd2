/*
 * A singleton for the whole process that runs each request on a cached thread pool as a
 * RequestTask, which gets the dispatcher, request, response and listener.
 */
package com.dorrobex.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

final class RequestDispatcher
{
    private static RequestDispatcher instance;
    private ExecutorService executor;

    private RequestDispatcher()
    {
        executor = Executors.newCachedThreadPool();
    }

    static synchronized RequestDispatcher getInstance()
    {
        // Creation sits inside a synchronized static method, so callers racing on first use share
        // one instance and one pool.
        if(instance == null)
            instance = new RequestDispatcher();
        return instance;
    }

    final void dispatch(Request request, BaseResponse response, RequestListener listener)
    {
        try
        {
            executor.execute(new RequestTask(this, request, response, listener));
            return;
        }
        catch(RejectedExecutionException e)
        {
            // If the pool refuses the task, the listener still gets onFinish even though the
            // request never ran; with a null listener nothing is reported.
            if(listener != null)
                listener.onFinish(request);
        }
    }
}
