/*
 * Signs every request with the access key pair, reads the current user with one send and prints
 * it, then sends four list requests as one batch. Batch outcomes arrive through the handler, one
 * call per request. A success reaches handleServiceResultObject with the object bound for that
 * request's type, and a failure reaches exception. Both lines are prefixed with the request's
 * service name.
 */
import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.ServiceResultObjectHandler;
import com.serotonin.squwk.client.SquwkClient;
import com.serotonin.squwk.client.SquwkException;
import com.serotonin.squwk.client.request.DetectorListRequest;
import com.serotonin.squwk.client.request.DetectorTypeListRequest;
import com.serotonin.squwk.client.request.KeyGeneratorListRequest;
import com.serotonin.squwk.client.request.PointListRequest;
import com.serotonin.squwk.client.request.UserReadRequest;

import java.util.Arrays;

/**
 * Reads the user, then the detector types, detectors, key generators and points in one batch.
 * Arguments: URL ACCESSKEY SECRETKEY.
 */
public class Example {
    public static void main(String[] args) throws SquwkException {
        // Fewer than three arguments fail here with an ArrayIndexOutOfBoundsException. The keys
        // are taken from the second and third arguments, while the URL, the first argument, is set
        // right after and before any send.
        SquwkClient client = new SquwkClient(args[1], args[2]);
        client.setServerUrl(args[0]);
        System.out.println(client.send(new UserReadRequest()));

        client.sendBatch(Arrays.asList(new DetectorTypeListRequest(), new DetectorListRequest(),
                new KeyGeneratorListRequest(), new PointListRequest()), new ServiceResultObjectHandler() {
            @Override
            public <T> void handleServiceResultObject(ServiceRequest<T> request, T resultObject) {
                // T is the result type the request declares through ServiceRequest<T>, so each
                // request gets back its own object type.
                System.out.println(request.getService() + ": " + resultObject);
            }

            @Override
            public <T> void exception(ServiceRequest<T> request, SquwkException e) {
                // A failing request is reported here and the batch goes on, so later requests are
                // still handled.
                System.out.println(request.getService() + " failed: " + e.getMessage());
            }
        });
    }
}
