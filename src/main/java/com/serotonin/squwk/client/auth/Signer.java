/*
 * Signs an outgoing HTTP request by adding access key, nonce, date and Host headers, plus an
 * HMAC-SHA256 token computed over those same values.
 */
package com.serotonin.squwk.client.auth;

import com.serotonin.squwk.client.SquwkException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Consts;
import org.apache.http.client.methods.HttpRequestBase;

public class Signer {
    private static final String AUTH_ALGO = "HmacSHA256";
    private static final SimpleDateFormat RFC822_DATE = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    static {
        RFC822_DATE.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private static final String HEADER_ACCESS_KEY = "x-squwk-accessKey";
    private static final String HEADER_NONCE = "x-squwk-nonce";
    private static final String HEADER_DATE = "x-squwk-date";
    private static final String HEADER_AUTH_TOKEN = "x-squwk-authToken";
    
    /**
     * The signed text joins the access key, nonce, date and host in that order, with no
     * separators, so any check must rebuild it the same way. The headers are added rather than
     * set, so signing one request twice leaves duplicate headers.
     */
    public void sign(HttpRequestBase request, String accessKey, String secretKey) throws SquwkException {
        StringBuilder toSign = new StringBuilder();

        request.addHeader(HEADER_ACCESS_KEY, accessKey);
        toSign.append(accessKey);

        // A fresh random UUID on each call makes every token different, even for identical
        // requests within the same second.
        String nonce = UUID.randomUUID().toString();
        request.addHeader(HEADER_NONCE, nonce);
        toSign.append(nonce);
        
        String date;
        synchronized (RFC822_DATE) {
            // Format the date. The date formatter is not thread-safe, so synchronize.
            date = RFC822_DATE.format(new Date());
        }
        request.addHeader(HEADER_DATE, date);
        toSign.append(date);
        
        // getPort returns -1 when the URI names no port, so the host stands alone; an explicit
        // port gives host:port, so port 80 gives name:80.
        String host = request.getURI().getHost();
        if (request.getURI().getPort() != -1)
            host += ":" + request.getURI().getPort();
        request.addHeader("Host", host);
        toSign.append(host);

        try {
            Mac mac = Mac.getInstance(AUTH_ALGO);
            // The secret key is Base64 text decoded to raw key bytes; the token is the Base64 form
            // of the 32-byte MAC.
            mac.init(new SecretKeySpec(Base64.decodeBase64(secretKey), AUTH_ALGO));
            byte[] signed = mac.doFinal(toSign.toString().getBytes(Consts.UTF_8));
            String token = Base64.encodeBase64String(signed);

            request.addHeader(HEADER_AUTH_TOKEN, token);
        }
        catch (InvalidKeyException e) {
            throw new SquwkException(e);
        }
        catch (NoSuchAlgorithmException e) {
            throw new SquwkException(e);
        }
        catch (IllegalStateException e) {
            throw new SquwkException(e);
        }
    }
}
