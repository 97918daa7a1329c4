/*
 * Runs SquwkClient over real HTTP against an ApiServer that is built from a data file and started
 * before each test, then stopped after it. A plain send returns the bound result or throws.
 * sendRawResult and sendBatchRawResult hand back the whole ServiceResult with its warnings and
 * error. sendBatch reports each request through a handler, in request order. Error cases are
 * checked through the codes ApiServer defines.
 */
package com.serotonin.squwk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonString;
import com.serotonin.squwk.client.auth.Signer;
import com.serotonin.squwk.client.request.DetectorListRequest;
import com.serotonin.squwk.client.request.DetectorTypeListRequest;
import com.serotonin.squwk.client.request.KeyGeneratorCreateRequest;
import com.serotonin.squwk.client.request.KeyGeneratorListRequest;
import com.serotonin.squwk.client.request.KeyGeneratorUpdateRequest;
import com.serotonin.squwk.client.request.PointCreateRequest;
import com.serotonin.squwk.client.request.PointListRequest;
import com.serotonin.squwk.client.request.UserReadRequest;
import com.serotonin.squwk.client.vo.DataType;
import com.serotonin.squwk.client.vo.Detector;
import com.serotonin.squwk.client.vo.KeyGenerator;
import com.serotonin.squwk.client.vo.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ApiServer;

/**
 * The client against the stand-in server of stubs/, with a key pair of stubs/data.json.
 */
public class SquwkClientTest {
    /**
     * This access key and the secret below must be a pair the server's data file knows, or every
     * signed request is refused.
     */
    private static final String ACCESS_KEY = "AK-ALICE";
    private static final String SECRET_KEY = "d27Hh/NdzSenGR6ENpvQ1/YYpV5TYPi6nv/Rmfc9ir3=";

    private ApiServer server;
    private SquwkClient client;

    @Before
    public void start() throws Exception {
        // Port 0 is passed, so the helper client() reaches the server only through getUrl, read
        // after start.
        server = new ApiServer(0, "stubs/data.json");
        server.start();
        client = client(ACCESS_KEY, SECRET_KEY);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds a client for any key pair, aimed at this test's server, so wrong or missing keys can
     * be tried against the same server.
     */
    private SquwkClient client(String accessKey, String secretKey) {
        SquwkClient client = new SquwkClient(accessKey, secretKey);
        client.setServerUrl(server.getUrl());
        return client;
    }

    /**
     * Sends a request that must fail with a service error and returns that error's code. A success
     * fails the test, and any other SquwkException propagates and fails it too. fail always
     * throws, so return 0 is never reached; Java needs it because fail's signature doesn't declare
     * that it throws.
     */
    private static int errorCode(SquwkClient client, ServiceRequest<?> request) throws SquwkException {
        try {
            client.send(request);
            fail();
            return 0;
        }
        catch (ServiceErrorException e) {
            return e.getError().getCode();
        }
    }

    @Test
    public void userReadIsSigned() throws Exception {
        // A correctly signed read returns the user bound to ACCESS_KEY.
        assertEquals("alice", client.send(new UserReadRequest()).getUsername());
        try {
            // Same access key with a different secret: the signature no longer matches, and the
            // client turns the HTTP 401 into a SquwkException with exactly this message.
            client(ACCESS_KEY, "UFmWTbHQqvFDF/xR9bvq4OaaLYDKCOwDLZMv9hvB093=").send(new UserReadRequest());
            fail();
        }
        catch (SquwkException e) {
            assertEquals("Unexpected response status code: 401", e.getMessage());
        }
        try {
            client(null, null).send(new UserReadRequest());
            fail();
        }
        catch (SquwkException e) {
            // no keys, no signature
        }
        // Signs a bare HttpPost with no server involved and checks that signing adds a Host header
        // equal to the URL's host.
        HttpPost post = new HttpPost("http://localhost/api");
        new Signer().sign(post, ACCESS_KEY, SECRET_KEY);
        assertEquals("localhost", post.getFirstHeader("Host").getValue());
    }

    @Test
    public void detectorTypesAndDetectors() throws Exception {
        // Only the first type's name is checked. The first detector below uses that same name as
        // its type.
        assertEquals("threshold", client.send(new DetectorTypeListRequest()).get(0).getName());

        List<Detector> detectors = client.send(new DetectorListRequest());
        assertEquals(2, detectors.size());
        Detector d1 = detectors.get(0);
        assertEquals("threshold", d1.getType());
        assertTrue(d1.isEnabled());
        // Type-specific settings are read by name through get and converted, so limit reads as
        // 90.5, compared with zero tolerance.
        assertEquals(90.5, d1.get("limit").toNumber().doubleValue(), 0);
        // Each detector carries handlers with their own type and attributes, read the same way by
        // name.
        assertEquals("email", d1.getHandlers().get(0).getType());
        assertEquals("ops@localhost", d1.getHandlers().get(0).get("to").toString());
    }

    @Test
    public void keyGeneratorCreateUpdateList() throws Exception {
        KeyGenerator keygen = new KeyGenerator();
        keygen.setName("gen1");
        keygen.setType("sequence");
        keygen.set("prefix", "A-");
        // The created generator must echo the type and give back the attributes as JSON text. The
        // text comparison holds because JsonObject keeps insertion order.
        KeyGenerator created = client.send(new KeyGeneratorCreateRequest(keygen));
        assertEquals("sequence", created.getType());
        assertEquals("{\"prefix\":\"A-\"}", created.getAttributes().toString());

        // Changes the attributes on the returned object, so the update carries start but no
        // prefix. The list below then shows only start, so the update replaced the attributes
        // instead of merging them.
        created.remove("prefix");
        created.set("start", 10);
        // An update has no result object, so send returns null.
        assertNull(client.send(new KeyGeneratorUpdateRequest(created)));
        KeyGenerator listed = client.send(new KeyGeneratorListRequest()).get(0);
        assertEquals("sequence", listed.getType());
        assertEquals("{\"start\":10}", listed.getAttributes().toString());

        // Sending the first keygen again, still named gen1, is refused with ApiServer.NAME_TAKEN.
        assertEquals(ApiServer.NAME_TAKEN, errorCode(client, new KeyGeneratorCreateRequest(keygen)));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void pointCreateAndList() throws Exception {
        JsonObject attributes = new JsonObject();
        attributes.put("unit", new JsonString("kW"));
        // The attributes object goes in whole and comes back as given, with its data type.
        Point point = client.send(new PointCreateRequest(DataType.FLOAT, "p1", "power", attributes));
        assertEquals(DataType.FLOAT, point.getDataType());
        assertEquals("{\"unit\":\"kW\"}", point.getAttributes().toString());

        // sendRawResult returns the whole ServiceResult instead of only the point, so warnings can
        // be seen. Here the description and unit given as separate arguments end up as attributes
        // entries, and the server adds two warnings, the second naming engUnit.
        ServiceResult<Point> raw = client.sendRawResult(new PointCreateRequest(DataType.INTEGER, "p2", "Count",
                "count", null, "pcs"));
        assertEquals(2, raw.getWarnings().size());
        assertEquals(Arrays.asList("engUnit"), raw.getWarnings().get(1).getParameters());
        assertEquals("{\"description\":\"Count\",\"engUnit\":\"pcs\"}", raw.getResult().getAttributes().toString());

        // Points come back in creation order, p1 then p2, and p2's keywords are its fourth
        // constructor argument.
        List<Point> points = client.send(new PointListRequest());
        assertEquals("p1", points.get(0).getShortName());
        assertEquals("count", points.get(1).getKeywords());

        // A null data type is refused with ApiServer.MISSING_FIELD, and no p3 is created.
        assertEquals(ApiServer.MISSING_FIELD, errorCode(client, new PointCreateRequest(null, "p3", null, null)));
    }

    @Test
    public void batchResultsInRequestOrder() throws Exception {
        // An update for a name the server lacks: it fails inside the batch without stopping the
        // requests after it.
        KeyGeneratorUpdateRequest unknown = new KeyGeneratorUpdateRequest();
        unknown.setName("none");
        List<ServiceRequest<?>> requests = Arrays.asList(new UserReadRequest(), unknown, new DetectorTypeListRequest());
        final List<Object> seen = new ArrayList<>();
        // sendBatch makes one call per request, in request order: the user, the NOT_FOUND error of
        // keyGeneratorUpdate, then the type list, which the reader binds as an ArrayList.
        client.sendBatch(requests, new ServiceResultObjectHandler() {
            @Override
            public <T> void handleServiceResultObject(ServiceRequest<T> request, T resultObject) {
                seen.add(resultObject.getClass().getSimpleName());
            }

            @Override
            public <T> void exception(ServiceRequest<T> request, SquwkException e) {
                // The cast assumes every failure in this batch is a service error, which holds for
                // the unknown name.
                seen.add(request.getService() + ": " + ((ServiceErrorException) e).getError().getCode());
            }
        });
        assertEquals(Arrays.asList("User", "keyGeneratorUpdate: " + ApiServer.NOT_FOUND, "ArrayList"), seen);

        final List<ServiceResult<?>> raw = new ArrayList<>();
        // Raw mode hands the error back inside the ServiceResult instead of calling exception, so
        // exception must never run here.
        client.sendBatchRawResult(requests, new ServiceResultHandler() {
            @Override
            public <T> void handleServiceResult(ServiceRequest<T> request, ServiceResult<T> result) {
                raw.add(result);
            }

            @Override
            public <T> void exception(ServiceRequest<T> request, SquwkException e) {
                fail();
            }
        });
        assertEquals(3, raw.size());
        // The error's parameters carry the unknown name.
        assertEquals(Arrays.asList("none"), raw.get(1).getError().getParameters());
        // The third raw result is still the bound list, here with two detector types.
        assertEquals(2, ((List<?>) raw.get(2).getResult()).size());
    }
}
