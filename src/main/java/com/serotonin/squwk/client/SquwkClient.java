/*
 * Sends JSON-encoded service requests to a remote API as signed HTTP POSTs and decodes the replies
 * into typed results. A single request goes through sendRawResult, and send applies the configured
 * extractor on top of it. A batch is written as one body, and its replies are read back in request
 * order and passed one at a time to a callback. Every post is signed with the current keys,
 * carries a fixed user agent and goes to the URI set by setServerUrl.
 */
package com.serotonin.squwk.client;

import com.serotonin.json.JsonContext;
import com.serotonin.json.JsonException;
import com.serotonin.json.JsonReader;
import com.serotonin.json.JsonWriter;
import com.serotonin.json.util.TypeDefinition;
import com.serotonin.json.util.TypeUtils;
import com.serotonin.squwk.client.auth.Signer;
import com.serotonin.squwk.client.util.DefaultResultObjectExtractor;
import com.serotonin.squwk.client.util.DefaultServiceResultObjectHandler;
import com.serotonin.squwk.client.util.ResultObjectExtractor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Client class for accessing the Squwk API.
 */
public class SquwkClient {
    static final Log LOG = LogFactory.getLog(SquwkClient.class);
    
    private static final String VERSION = "0.0.3-apache";
    private static final String DEFAULT_URL = "http://api.squwk.com";
    private static final int DEFAULT_PORT = 80;
    /**
     * One context is shared by every client for writing requests and reading responses; forward
     * slashes are written as they are rather than escaped.
     */
    private static final JsonContext JSON_CONTEXT = new JsonContext();
    static {
        JSON_CONTEXT.setEscapeForwardSlash(false);
    }

    private static final String USER_AGENT = "Squwk Client for Java version " + VERSION;

    /**
     * setServerUrl keeps this in step with uri; the getter returns url, while each post is sent to
     * uri.
     */
    private String url;
    private URI uri;
    private String accessKey;
    private String secretKey;

    private final DefaultHttpClient client;
    /**
     * send uses this, and it is also handed to batch callbacks; it is never null, because the
     * setter rejects null.
     */
    private ResultObjectExtractor resultObjectExtractor = new DefaultResultObjectExtractor();

    public SquwkClient() {
        this(null, null);
    }
    
    /**
     * Both keys may be null here and set later. They are read on each send, so a change affects
     * the next request.
     */
    public SquwkClient(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        setServerUrl(DEFAULT_URL +":"+DEFAULT_PORT);
        client = new DefaultHttpClient();
    }

    public String getAccessKey() {
        return accessKey;
    }
    
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
    
    public String getSecretKey() {
        return secretKey;
    }
    
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
    
    public String getServerUrl() {
        return url;
    }
    
    /**
     * URI.create throws IllegalArgumentException for a malformed string, and that exception
     * reaches the caller unwrapped.
     */
    public void setServerUrl(String url) {
        this.url = url;
        this.uri = URI.create(url);
    }
    
    public ResultObjectExtractor getResultObjectExtractor() {
        return resultObjectExtractor;
    }
    
    /**
     * By default, result objects are automatically extracted from the response. This can be changed by setting this
     * value. Note that the resultObjectExtractor is used by {@link #send(ServiceRequest)} to extract the result object
     * from the status. To receive the entire result status object use {@link #sendRawResult(ServiceRequest)}.
     * 
     * @param resultObjectExtractor the new extractor. Cannot be null.
     */
    public void setResultObjectExtractor(ResultObjectExtractor resultObjectExtractor) {
        if (resultObjectExtractor == null)
            throw new NullPointerException("resultObjectExtractor cannot be null");
        this.resultObjectExtractor = resultObjectExtractor;
    }
    
    /**
     * Send a request to the server.
     * 
     * @param request
     *            the service request
     * @return the result object
     * @throws SquwkException
     * @throws ServiceErrorException
     *             if the result status has an error condition
     */
    public <T> T send(ServiceRequest<T> request) throws SquwkException {
        // sendRawResult does the transport and decoding, and the extractor then decides what the
        // caller gets.
        return resultObjectExtractor.extractResultObject(sendRawResult(request));
    }

    /**
     * Sends a list of batched requests to the server.
     * 
     * @param requests
     *            the batch of requests
     * @throws SquwkException
     */
    public void sendBatch(List<? extends ServiceRequest<?>> requests) throws SquwkException {
        sendBatch(requests, null);
    }

    /**
     * Sends a list of batched requests to the server.
     * 
     * @param requests
     *            the batch of requests
     * @param callback
     *            called for each response received
     * @throws SquwkException
     */
    public void sendBatch(List<? extends ServiceRequest<?>> requests, ServiceResultObjectHandler callback)
            throws SquwkException {
        // A null callback is replaced by the default handler. The client's extractor is always set
        // on the callback, replacing any extractor it already held.
        if (callback == null)
            callback = new DefaultServiceResultObjectHandler();
        callback.setExtractor(resultObjectExtractor);
        sendBatchRawResult(requests, callback);
    }
    
    /**
     * Send a request to the server.
     * 
     * @param request
     *            the service request
     * @return the result status with the result object
     * @throws SquwkException
     */
    public <T> ServiceResult<T> sendRawResult(ServiceRequest<T> request) throws SquwkException {
        try {
            // Serializes the request a second time, pretty-printed, only for the trace log; the
            // body sent below is built separately and is compact.
            if (LOG.isTraceEnabled()) {
                StringWriter sw = new StringWriter();
                JsonWriter writer = new JsonWriter(JSON_CONTEXT, sw);
                writer.setPrettyOutput(true);
                writer.setPrettyIndent(2);
                writer.writeObject(request);
                LOG.trace("Sending request: " + sw.toString());
            }
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(baos, Consts.UTF_8);
            new JsonWriter(JSON_CONTEXT, osw).writeObject(request);
            // The flush pushes the writer's buffered characters into baos; without it the byte
            // array could be short or empty.
            osw.flush();
            ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray(), ContentType.APPLICATION_JSON);
    
            HttpPost post = new HttpPost(uri);
            try {
                post.setEntity(entity);
                // Signing adds the access key, nonce, date, Host and token headers; the user agent
                // is added afterwards and is not part of the signature.
                new Signer().sign(post, accessKey, secretKey);
                post.addHeader("User-Agent", USER_AGENT);
                
                HttpResponse response = client.execute(post);
                
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    throw new SquwkException("Unexpected response status code: "+ response.getStatusLine().getStatusCode());
    
                JsonReader jsonReader = new JsonReader(JSON_CONTEXT, new InputStreamReader(response.getEntity().getContent(),
                        Consts.UTF_8));
                // Takes the first type argument of the request class's generic superclass, so a
                // class declared as extending a type parameterized with String yields String; the
                // reader then builds the result as that type.
                Type resultType = TypeUtils.getActualTypeArgument(request.getClass().getGenericSuperclass(), 0);
                // The response is read fully while this return is evaluated, before the finally
                // block releases the connection.
                return readServiceResult(request, jsonReader, resultType);
            }
            finally {
                // Runs on success and on every failure once the post exists, so the connection is
                // always released.
                post.releaseConnection();
            }
        }
        catch (SquwkException e) {
            throw e;
        }
        catch (Exception e) {
            throw new SquwkException(e);
        }
    }

    /**
     * Sends a list of batched requests to the server.
     * 
     * @param requests
     *            the batch of requests
     * @param callback
     *            called for each response received
     * @throws SquwkException
     */
    public void sendBatchRawResult(List<? extends ServiceRequest<?>> requests, ServiceResultHandler callback)
            throws SquwkException {
        // An empty list returns at once: nothing is sent and the callback is never called.
        if (requests.isEmpty())
            return;
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(baos, Consts.UTF_8);
            JsonWriter writer = new JsonWriter(JSON_CONTEXT, osw);
            
            boolean first = true;
            for (ServiceRequest<?> request : requests) {
                // Requests are separated by a carriage return, with none before the first or after
                // the last, so three requests give A\rB\rC.
                if (first)
                    first = false;
                else
                    writer.append('\r');
                writer.writeObject(request);
            }
            writer.flush();

            ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray(), ContentType.APPLICATION_JSON);

            HttpPost post = new HttpPost(uri);
            try {
                post.setEntity(entity);
                new Signer().sign(post, accessKey, secretKey);
                post.addHeader("User-Agent", USER_AGENT);
                
                HttpResponse response = client.execute(post);

                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    throw new SquwkException("Unexpected response status code: "+ response.getStatusLine().getStatusCode());

                JsonReader jsonReader = new JsonReader(JSON_CONTEXT, new InputStreamReader(response.getEntity().getContent(),
                        Consts.UTF_8));

                // Results are read from the one stream in request order, one per request, so the
                // response must hold exactly that many results in the same order.
                for (ServiceRequest<?> request : requests) {
                    Type resultType = TypeUtils.getActualTypeArgument(request.getClass().getGenericSuperclass(), 0);
                    // If the callback throws, the loop stops and the remaining results go unread;
                    // the exception reaches the caller wrapped as a SquwkException.
                    dispatchToCallback(request, jsonReader, resultType, callback);
                }
            }
            finally {
                post.releaseConnection();
            }
        }
        catch (SquwkException e) {
            throw e;
        }
        catch (Exception e) {
            throw new SquwkException(e);
        }
    }

    /**
     * Reads the next value as a ServiceResult parameterized by resultType, so the result field is
     * decoded to the request's type. A JsonException is rethrown with the request's string form
     * added, and the cast is unchecked because the reader returns an untyped object.
     */
    @SuppressWarnings({ "unchecked" })
    static <T> ServiceResult<T> readServiceResult(ServiceRequest<T> request, JsonReader reader, Type resultType) throws JsonException, IOException {
        TypeDefinition typeDefinition = new TypeDefinition(ServiceResult.class, new Type[] { resultType });
        
        try {
            return (ServiceResult<T>) reader.read(typeDefinition);
        }
        catch (JsonException e) {
            throw new JsonException("Exception reading response for request "+ request, e);
        }
    }
    
    /**
     * Binds the wildcard request to a single T, so the request and the decoded result fit the
     * handler's generic signature.
     */
    static <T> void dispatchToCallback(ServiceRequest<T> request, JsonReader reader, Type resultType, ServiceResultHandler callback) throws JsonException, IOException {
        callback.handleServiceResult(request, readServiceResult(request, reader, resultType));
    }
}
