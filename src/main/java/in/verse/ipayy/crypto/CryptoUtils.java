package in.verse.ipayy.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Encodes the payment payload for the payment page's address: the payload as JSON, in URL-safe
 * Base64, which the billing server reads back.
 */
public final class CryptoUtils {

	private CryptoUtils() {
	}

	public static String getEncryptedString(Map<String, String> payload) throws CryptoException {
		try {
			byte[] json = new JSONObject(payload).toString().getBytes(StandardCharsets.UTF_8);
			// URL-safe alphabet, with no '=' padding and no line breaks, so the result goes into
			// an address without escaping. Example: 2 bytes give 3 characters instead of 4.
			return Base64.encodeToString(json, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (RuntimeException e) {
			throw new CryptoException("the payment payload could not be encoded", e);
		}
	}
}
