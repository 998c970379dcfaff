/*
 * Runs HTTP requests over HttpURLConnection: either as Task runnables on an executor with
 * callbacks posted to the main thread, or synchronously on the caller's thread. request works out
 * the result type from the callback's generic signature through resultType and then queues a Task.
 * Task.run wraps execute, which loops over attempts and retries network failures. attempt opens
 * one connection, sends the query or body, and turns the reply into text, a parsed object or a
 * downloaded file. The cancelled flag and the current connection are shared between the thread
 * that can cancel and the worker.
 */
package com.talrovio.android.framework.http;

import android.os.Handler;
import android.os.Looper;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.task.PriorityExecutor;
import com.talrovio.android.framework.common.util.IOUtil;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.android.framework.http.annotation.HttpResponse;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;

/**
 * 网络请求：异步请求在线程池执行，回调在主线程；同步请求在调用线程执行
 */
public final class HttpManager {
    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Used when the request params name no executor of their own.
     */
    private static final Executor DEFAULT_EXECUTOR = new PriorityExecutor(true);
    /**
     * Every callback step is posted here, so callbacks run on the main thread and never on the
     * worker.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    /**
     * Blocks the caller. With no callback nothing is posted, and a failure that is not retried is
     * thrown straight to the caller.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        return (T) new Task("GET", params, resultType, null).execute();
    }

    @SuppressWarnings("unchecked")
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        return (T) new Task("POST", params, resultType, null).execute();
    }

    private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        // A callback class with no generic binding yields null, so the result falls back to Object
        // and the body comes back as text.
        Type type = resultType(callback.getClass(), new HashMap<TypeVariable<?>, Type>());
        final Task task = new Task(method, params, type == null ? Object.class : type, callback);
        // onWaiting is posted before the task is queued, so it always comes before the worker's
        // onStarted.
        if (callback instanceof Callback.ProgressCallback) {
            task.deliver(Task.WAITING, null);
        }
        (params.executor != null ? params.executor : DEFAULT_EXECUTOR).execute(task);
        return task;
    }

    /**
     * The type argument the callback class gives to CommonCallback, e.g. RespDTO&lt;Bean&gt; for an
     * anonymous HttpBackListener&lt;RespDTO&lt;Bean&gt;&gt;.
     */
    private static Type resultType(Type type, Map<TypeVariable<?>, Type> bindings) {
        // Interfaces are searched before the superclass, and the first branch that reaches
        // CommonCallback wins; null means it was never reached.
        Class<?> raw = rawClass(type);
        if (type instanceof ParameterizedType) {
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < vars.length; i++) {
                // An argument that is itself a type variable takes the binding that a more derived
                // level gave it, which carries the concrete type down a chain such as Sub ->
                // Base<T> -> CommonCallback<T>; an unbound one becomes Object.
                Type arg = args[i] instanceof TypeVariable ? bindings.get(args[i]) : args[i];
                bindings.put(vars[i], arg == null ? Object.class : arg);
            }
        }
        if (raw == Callback.CommonCallback.class) {
            // A raw CommonCallback reference leaves its parameter unbound, which gives null here
            // and Object in request.
            return bindings.get(raw.getTypeParameters()[0]);
        }
        for (Type itf : raw.getGenericInterfaces()) {
            Type found = resultType(itf, bindings);
            if (found != null) {
                return found;
            }
        }
        Type sup = raw.getGenericSuperclass();
        // Object and interfaces have no generic superclass, which ends the walk with null.
        return sup == null ? null : resultType(sup, bindings);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Arrays, wildcards and type variables map to Object, so their replies are returned as
        // plain text.
        return Object.class;
    }

    /**
     * One request's state: it runs on the executor, reports each step through deliver, and is also
     * the Cancelable returned to the caller. States up to LOADING are progress steps, and the ones
     * after it are end steps.
     */
    private static final class Task implements Runnable, Callback.Cancelable {
        static final int WAITING = 0;
        static final int STARTED = 1;
        static final int LOADING = 2;
        static final int SUCCESS = 3;
        static final int ERROR = 4;
        static final int CANCELLED = 5;

        final String method;
        final RequestParams params;
        final Type resultType;
        final Callback.CommonCallback<Object> callback;
        /**
         * Set by cancel from any thread, and checked between steps and after each download chunk.
         */
        volatile boolean cancelled;
        /**
         * The current attempt's connection, kept so cancel can disconnect it mid-read and execute
         * can close it after each attempt.
         */
        volatile HttpURLConnection connection;

        @SuppressWarnings("unchecked")
        Task(String method, RequestParams params, Type resultType, Callback.CommonCallback<?> callback) {
            this.method = method;
            this.params = params;
            this.resultType = resultType;
            this.callback = (Callback.CommonCallback<Object>) callback;
        }

        @Override
        public void cancel() {
            cancelled = true;
            HttpURLConnection conn = connection;
            // Without cancelFast only the flag is set, so a blocked read goes on until it finishes
            // or times out.
            if (params.cancelFast && conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            try {
                // A task cancelled while still queued gets onCancelled and onFinished but never
                // onStarted.
                checkCancelled();
                deliver(STARTED, null);
                Object result = execute();
                // A cancel that lands during the final read turns a finished result into
                // onCancelled.
                checkCancelled();
                deliver(SUCCESS, result);
            } catch (Callback.CancelledException e) {
                deliver(CANCELLED, e);
            } catch (Throwable e) {
                // Any failure after a cancel, such as the exception caused by disconnecting in
                // cancel, is reported as a cancellation, not as an error.
                deliver(cancelled ? CANCELLED : ERROR, cancelled ? new Callback.CancelledException("cancelled by user") : e);
            }
        }

        void checkCancelled() {
            if (cancelled) {
                throw new Callback.CancelledException("cancelled by user");
            }
        }

        /**
         * Posts one callback step to the main thread (none for a blocking request); every end step is
         * followed by onFinished.
         */
        void deliver(final int state, final Object arg, final long... progress) {
            // Blocking requests have no callback, so nothing is posted for them.
            if (callback == null) {
                return;
            }
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // WAITING, STARTED and LOADING reach only a ProgressCallback, and no
                    // onFinished follows them.
                    if (state <= LOADING) {
                        Callback.ProgressCallback<Object> pc = callback instanceof Callback.ProgressCallback
                                ? (Callback.ProgressCallback<Object>) callback : null;
                        if (pc == null) {
                            return;
                        }
                        if (state == WAITING) {
                            pc.onWaiting();
                        } else if (state == STARTED) {
                            pc.onStarted();
                        } else if (!cancelled) {
                            pc.onLoading(progress[0], progress[1], true);
                        }
                        return;
                    }
                    try {
                        if (state == SUCCESS) {
                            try {
                                callback.onSuccess(arg);
                            } catch (Throwable e) {
                                // An exception thrown by onSuccess goes to onError with true as
                                // its second argument, while request failures pass false.
                                callback.onError(e, true);
                            }
                        } else if (state == ERROR) {
                            callback.onError((Throwable) arg, false);
                        } else {
                            callback.onCancelled((Callback.CancelledException) arg);
                        }
                    } finally {
                        // Runs after whichever end step ran, even if that callback threw.
                        callback.onFinished();
                    }
                }
            });
        }

        /**
         * One request with retries. A failure to connect or read (and a 5xx reply) is retried up
         * to maxRetryCount times, for GET, or for any method when a url list names other servers.
         */
        Object execute() throws Throwable {
            // Called once per execute, before any url, header or query is read.
            params.init();
            Class<?> resultClass = rawClass(resultType);
            HttpResponse annotation = resultClass.getAnnotation(HttpResponse.class);
            @SuppressWarnings("unchecked")
            ResponseParser<String> parser = annotation == null ? null : annotation.parser().newInstance();
            boolean hasList = params.urlList != null && !params.urlList.isEmpty();
            for (int attempt = 0; ; attempt++) {
                // Example: with three urls and maxRetryCount 4, the attempts use urls 0, 1, 2, 2
                // and 2; without a list, every attempt uses uri.
                String url = hasList ? params.urlList.get(Math.min(attempt, params.urlList.size() - 1)) : params.uri;
                try {
                    return attempt(url, resultClass, parser);
                } catch (Throwable e) {
                    // A cancel during a failed attempt ends the loop as a cancellation instead of
                    // retrying.
                    checkCancelled();
                    // HttpExceptions of 500 and above and other IOExceptions are retried, while a
                    // 404 or a POST without a url list ends at once. maxRetryCount 2 allows three
                    // attempts in all.
                    boolean retry = e instanceof IOException
                            && !(e instanceof HttpException && ((HttpException) e).getCode() < 500)
                            && attempt < params.maxRetryCount && ("GET".equals(method) || hasList);
                    if (!retry) {
                        throw e;
                    }
                    LogUtils.w("retry " + (attempt + 1) + " after " + e);
                } finally {
                    // Runs after every attempt, including the successful one once its body has
                    // been read, so no connection stays open between attempts.
                    HttpURLConnection conn = connection;
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }

        private Object attempt(String url, Class<?> resultClass, ResponseParser<String> parser) throws Throwable {
            String query = params.encodedParams();
            boolean isGet = "GET".equals(method);
            if (isGet && query.length() > 0) {
                // Example: /a?x=1 with the query y=2 becomes /a?x=1&y=2, and /a becomes /a?y=2.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Stored before the request goes out, so a concurrent cancel can disconnect this
            // attempt.
            connection = conn;
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            // A custom socket factory applies only to https connections.
            if (conn instanceof HttpsURLConnection && params.sslSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(params.sslSocketFactory);
            }
            for (Map.Entry<String, String> header : params.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            File file = resultClass == File.class ? new File(params.saveFilePath) : null;
            // Example: 4096 bytes already on disk sends Range: bytes=4096- when autoResume is on.
            if (file != null && params.autoResume && file.length() > 0) {
                conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
            }
            UriRequest request = new UriRequest(params, conn);
            if (parser != null) {
                // The parser hook sees the connection after headers and Range are set and before
                // anything is sent.
                parser.beforeRequest(request);
            }
            if (!isGet) {
                // The body is either the params as JSON or the same encoded query that GET would
                // use.
                byte[] body = (params.asJsonContent ? JsonUtils.toJSONString(params.params) : query).getBytes("UTF-8");
                // A Content-Type that the caller set takes precedence over the default chosen from
                // asJsonContent.
                if (!params.headers.containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type", params.asJsonContent
                            ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded;charset=utf-8");
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    IOUtil.closeQuietly(out);
                }
            }
            // getResponseCode sends the request and waits for the status line.
            int code = conn.getResponseCode();
            if (parser != null) {
                parser.afterRequest(request);
            }
            // Any status of 300 or above becomes an HttpException that holds the error body text;
            // execute then retries only the 500-and-above ones.
            if (code >= 300) {
                InputStream err = conn.getErrorStream();
                throw new HttpException(code, conn.getResponseMessage(), err == null ? null : readText(err));
            }
            if (file != null) {
                // A 206 reply means the Range was honoured, so the new bytes are appended; any
                // other success status rewrites the file from the start.
                return download(conn, file, code == HttpURLConnection.HTTP_PARTIAL);
            }
            String text = readText(conn.getInputStream());
            if (parser != null) {
                return parser.parse(resultType, resultClass, text);
            }
            // With no parser, String and Object results are the raw text, and any other type is
            // parsed as JSON into the full generic type.
            if (resultClass == String.class || resultClass == Object.class) {
                return text;
            }
            return JsonUtils.parseObject(text, resultType);
        }

        /**
         * Reads the whole stream as UTF-8 and closes it even when reading fails.
         */
        private String readText(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                IOUtil.closeQuietly(in);
            }
        }

        /**
         * Writes the body to the save path, appending to it when the server resumes a range. With
         * autoRename the file takes the name from Content-Disposition, if the server gives one.
         */
        private File download(HttpURLConnection conn, File file, boolean append) throws IOException {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long current = append ? file.length() : 0;
            // Example: 4096 bytes kept on disk plus a Content-Length of 6000 gives a total of
            // 10096; an unknown length gives -1.
            long total = conn.getContentLengthLong() < 0 ? -1 : conn.getContentLengthLong() + current;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read, so a cancel stops the download within one chunk.
                    checkCancelled();
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most once per 300 ms; last starts at 0, so the first
                    // chunk is reported at once.
                    if (now - last >= 300) {
                        last = now;
                        deliver(LOADING, null, total, current);
                    }
                }
                // A final update, so the last progress posted shows the complete count.
                deliver(LOADING, null, total, current);
            } finally {
                IOUtil.closeQuietly(out);
                IOUtil.closeQuietly(in);
            }
            String disposition = conn.getHeaderField("Content-Disposition");
            int index = disposition == null ? -1 : disposition.indexOf("filename=");
            if (params.autoRename && index >= 0) {
                // Takes the text after filename=, drops the quotes and cuts at the first
                // semicolon. Example: attachment; filename="a.zip"; size=9 gives a.zip.
                String name = disposition.substring(index + 9).replace("\"", "").split(";")[0].trim();
                // getName keeps only the last path part, so the renamed file stays in the save
                // folder.
                File renamed = new File(file.getParentFile(), new File(name).getName());
                // An empty name or a failed rename returns the original file.
                if (name.length() > 0 && file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        }
    }
}
